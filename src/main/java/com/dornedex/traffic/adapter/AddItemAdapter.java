/*
 * Shows Section entries as rows with an icon, a title and a state button, and lets the user move
 * sections in and out of the shared lists in Value. Selecting adds the section to Value.gridData
 * and drops matching entries from Value.delData. Deselecting removes it from gridData by id,
 * appends it to delData and saves delData as JSON to a per-city "_del.txt" file under
 * Util.appDataFilePath. Sections whose getLower is nonzero get no toggle and show a next arrow
 * instead. Icons come either from a bundled drawable table or from ImageLoader by URL.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.imageloader.ImageLoader;
import com.dornedex.traffic.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AddItemAdapter extends BaseAdapter {
	protected static final String TAG = "AddItemAdapter";
	List<Section> listData;
	Context context;
	ListView listview;
	private ImageLoader mImageLoader;
	public AddItemAdapter(Context context, ListView listview,
			List<Section> tdlist) {
		listData = tdlist;
		this.context = context;
		this.listview = listview;
		mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the inflated row is reused; a fresh ListHolder is built and the children looked up
		// again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_additem, null);
		}
		
		final Section item = listData.get(position);

		ListHolder holder = new ListHolder();
		holder.icon = (ImageView) convertView.findViewById(R.id.more_icon);
		// Sets the default icon first so a recycled row does not show the previous item's picture
		// while the real one loads.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.list_icon_default);
		holder.icon.setImageBitmap(bm);
		holder.des = (TextView) convertView.findViewById(R.id.more_des);
		holder.state = (ImageView) convertView.findViewById(R.id.more_next);
		holder.state_button = (RelativeLayout) convertView
				.findViewById(R.id.more_next_btn);

		holder.des.setText(item.getTitle());
		// Only sections with getLower of 0 can be toggled; the else branch clears any listener
		// left on a recycled row.
		if (item.getLower() == 0) {
			holder.state_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "getChoice:"+item.getChoice());
					// A choice of 1 means selected, so this branch deselects.
					if (item.getChoice() == 1) {
						item.setChoice(0);
						// Removes only the first grid entry with the same id; the break stops the
						// loop before indexes shift.
						for(int i=0; i<Value.gridData.size();i++){
							if(Value.gridData.get(i).getID() == item.getID()){
								Value.gridData.remove(Value.gridData.get(i));
								break;
							}
						}
						 // Writes the file only when the item was not already listed; contains
						 // compares with Section.equals.
						 if(!Value.delData.contains(item)){
							 Value.delData.add(item);
							 Util.writeFile(new Gson().toJson(Value.delData,new 
									TypeToken<List<Section>>() {  
						            }.getType()),Util.appDataFilePath,Util.currentCityKey+"_del.txt");	
							 Log.d(TAG, "1write delData to file");
						 }else{
							 Log.d(TAG, "1write delData to file exits");
						 }

						
					} else {
						item.setChoice(1);
						Value.gridData.add(item);
						// Removes every delData entry of the same type, not just the same id, and
						// rewrites the file after each removal; i-- keeps the index on the element
						// that shifted into the freed slot.
						for(int i=0; i<Value.delData.size();i++){
							if(Value.delData.get(i).getType()==item.getType()){
								Value.delData.remove(i);
								i--;
								Util.writeFile(new Gson().toJson(Value.delData,new 
										TypeToken<List<Section>>() {  
							            }.getType()),Util.appDataFilePath,Util.currentCityKey+"_del.txt");
									
							}
						}
						 // Removes the item itself if the type loop left it in place, matching by
						 // equals.
						 if(Value.delData.contains(item)){
							 Value.delData.remove(item);
						 }

					}
					Log.d(TAG, "咨询列表：" + Value.toJsonStringFromGridData());
					// Redraws the list so the state icon matches the new choice.
					notifyDataSetChanged();
				}
			});
		} else {
			holder.state_button.setOnClickListener(null);
		}
		// A thumbnail equal to "Url" means a bundled image: id 1 maps to imageIds[0] and id 8 to
		// imageIds[7].
		if(item.getThumbnailUrl().equals("Url")){
			// 加载图片
			int index = item.getID();
			if(index<= imageIds.length){
			holder.icon.setImageResource(imageIds[index - 1]);

		}
		}else{
			String thumbnailUrl = item.getThumbnailUrl();
			mImageLoader.addTask(thumbnailUrl, holder.icon,"0");
		}
		// The icon shows a next arrow for non-toggleable sections, a check for selected ones, and
		// an add icon otherwise.
		if (item.getLower() != 0) {
			holder.state.setImageResource(R.drawable.rootblock_add_cell_next);
		} else {
			if (item.getChoice() == 1) {
				holder.state.setImageResource(R.drawable.rootblock_add_cell_setok);
			} else {
				holder.state.setImageResource(R.drawable.icon_addmsg);
			}
		}

		return convertView;
	}

	public class ListHolder {
		public ImageView icon;
		public TextView des;
		public ImageView state;
		public RelativeLayout state_button;
	}
	/**
	 * Eight bundled icons, indexed by section id minus one.
	 */
	private int imageIds[] = {R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4,R.drawable.p5,R.drawable.p6,R.drawable.p7,R.drawable.p8};
}
