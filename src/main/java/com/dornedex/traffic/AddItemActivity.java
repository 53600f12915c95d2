/*
 * Lets the user browse a tree of Section entries held in Value.listData one level at a time. Each
 * entry points to its parent through getTopID, and root entries have a top ID of 0. On creation
 * each entry's choice flag is set by whether its ID appears in Value.gridData, and only root
 * entries are listed. Tapping an entry passes it and pfid to Jump. While isLevel_2 is true, the
 * back key and back button rebuild the list one level up. Otherwise, and from the title-bar
 * button, the grid data is saved for the current city and MainActivity is opened.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.JumpActivity;
import com.dornedex.traffic.adapter.AddItemAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Section;
import com.dornedex.traffic.utils.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AddItemActivity extends JumpActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listview;
	private AddItemAdapter adapter;
	private TextView title;
	private ImageButton cj_title_refresh;
	private String pfid,userpermit;
	private String TAG = "AddItemActivity";
	private LayoutInflater mInflater;
	private FrameLayout part;
	public List<Section> listData = new ArrayList<Section>();

	private boolean isLevel_2 = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		part = (FrameLayout) mInflater.inflate(R.layout.layout_additem_items,null);
		setContentView(part);
		
		
		pfid = getIntent().getStringExtra("pfid");
		listview = (ListView) findViewById(R.id.additem_list);
		
		// Choice becomes 1 when any grid entry has the same ID and 0 otherwise. Each mismatch
		// writes 0, but a match breaks out of the loop. For grid IDs [3, 7] and an entry with ID
		// 7, j=0 sets 0, then j=1 sets 1 and stops. With no grid data every entry gets 0.
		for(int i=0;i<Value.listData.size();i++){
			if(Value.gridData==null || Value.gridData.size()==0){
				Value.listData.get(i).setChoice(0);
			}else{
				for(int j=0;j<Value.gridData.size();j++){
					if(Value.listData.get(i).getID()==Value.gridData.get(j).getID()){
						Log.i("topID", "type:"+i);
						Value.listData.get(i).setChoice(1);
						break;
					}
					else{
						Value.listData.get(i).setChoice(0);
					}
				}
			}
		}
		
		// Start at the root level, which holds only the entries whose top ID is 0.
		for(int i=0;i<Value.listData.size();i++){
			if(Value.listData.get(i).getTopID()==0){
				listData.add(Value.listData.get(i));
			}
		}
		
		adapter = new AddItemAdapter(this,listview,listData);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		title = (TextView) findViewById(R.id.cj_title_txt);
		title.setText("资讯列表");
		
		cj_title_refresh = (ImageButton) findViewById(R.id.cj_title_refresh);
		cj_title_refresh.setImageResource(R.drawable.rootblock_add_toolbar_added_normal);
		cj_title_refresh.setOnClickListener(this);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a permit level changed elsewhere, for example after
		// login, is picked up. The value is "-1" when none is stored.
		userpermit = Util.readSharedPreferencesValue(this, "permit_level", "-1");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cj_title_back:
			if (isLevel_2) {
				startOutAnimaion();
				setListDataOnBack();

				// After moving up, leave the nested mode once the entries shown are root entries.
				if (listData.get(0).getTopID() == 0) {
					isLevel_2 = false;
				}
			} else {
				jumpMainActivity();
			}
			break;
		case R.id.cj_title_refresh:
			jumpMainActivity();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Section section = listData.get(position);
			Jump(section,pfid);
	}
	
	/**
	 * Moves the list one level up. The first shown entry's top ID names the current parent, and
	 * the list is refilled with that parent's siblings. The title becomes the grandparent's title,
	 * or the root title when the grandparent ID is 0. Example: entries with top ID 5, where
	 * section 5 has top ID 2, become all entries with top ID 2, shown under the title of section
	 * 2. If the parent cannot be found, including when the list is empty, the root level is shown.
	 */
	public void setListDataOnBack() {
		int topID = 0;
		if (listData.size() > 0) {
			topID = listData.get(0).getTopID(); 
		}
		Section topSection = null;
		for (int i = 0; i < Value.listData.size(); i++) {
			if (Value.listData.get(i).getID() == topID) {
				topSection = Value.listData.get(i);
			}
		}
		listData.clear();
		if (topSection != null) {
			for (int i = 0; i < Value.listData.size(); i++) {
				if (Value.listData.get(i).getTopID() == topSection.getTopID()) {
					listData.add(Value.listData.get(i));
				}
			}
			if (topSection.getTopID() != 0) {
				for (int i = 0; i < Value.listData.size(); i++) {
					if (Value.listData.get(i).getID() == topSection.getTopID()) {
						title.setText(Value.listData.get(i).getTitle());
					}
				}
			}else{
				title.setText("资讯列表");
			}
		}else{
			for (int i = 0; i < Value.listData.size(); i++) {
				if (Value.listData.get(i).getTopID() == 0) {
					listData.add(Value.listData.get(i));
				}
			}
			title.setText("资讯列表");
		}
			// A new adapter is built and attached because listData was rebuilt in place.
			adapter = new AddItemAdapter(this, listview,listData);
			listview.setAdapter(adapter);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key is handled here. Repeats and the key release
		// go to the default handling. Returning true keeps the system from finishing the activity
		// on back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if(isLevel_2){
				startOutAnimaion();
				setListDataOnBack();
				
				if (listData.get(0).getTopID() == 0) {
					isLevel_2 = false;
				}
			}else{
				jumpMainActivity();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	private void jumpMainActivity(){
		// The chosen grid is saved as JSON to the city file before MainActivity starts. This
		// activity is not finished here.
		Util.writeFile(Value.toJsonStringFromGridData(), Util.appDataFilePath, "city_"+Util.currentCityKey+".txt");
		Value.bAddItem = true;//通知mainActivity
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);	
	}
	
	public void startInAnimation() {
		final Animation outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.out_to_left);
		final Animation inAnimation = AnimationUtils.loadAnimation(this,
				R.anim.in_from_right);

		// A view runs one animation at a time, so starting inAnimation on both views when
		// outAnimation starts replaces it. One Animation object drives both views.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				listview.startAnimation(inAnimation);
				title.startAnimation(inAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		listview.startAnimation(outAnimation);
		title.startAnimation(outAnimation);
	}

	public void startOutAnimaion() {
		final Animation outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.out_to_right);
		final Animation inAnimation = AnimationUtils.loadAnimation(this,
				R.anim.in_from_left);

		// Same pattern as startInAnimation, with the directions mirrored for moving back up.
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				listview.startAnimation(inAnimation);
				title.startAnimation(inAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		listview.startAnimation(outAnimation);
		title.startAnimation(outAnimation);
	}
		
	private void noPermitDialog(final int i){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its content view is set, because AlertDialog installs its own
		// layout when first shown and would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();    	                         
		window.setContentView(R.layout.no_permit);
		Button permit_login = (Button)window.findViewById(R.id.permit_login);
		permit_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddItemActivity.this, UserLogin.class);
				// The page number i is passed on to the login screen. A value of 2 also switches
				// the notice text below.
				intent.putExtra("currentpage", i);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		if(i==2){
			TextView tvcontent = (TextView)window.findViewById(R.id.tvcontent);
			tvcontent.setText(R.string.user_notice_dialog_more);
		}
		Button permit_quit = (Button)window.findViewById(R.id.permit_quit);
		permit_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}

}
