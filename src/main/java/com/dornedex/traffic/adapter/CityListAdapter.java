/*
 * Lays a flat list of City entries out as rows of up to four, so each adapter position is a row,
 * not a city. The row count is fixed in the constructor from the list size. getItemCity slices out
 * the cities for one row, and getView fills the four slots of R.layout.list_city_item, hiding
 * unused slots and wiring each visible one to the OnItemClickListener. The listener must be set
 * through setOnItemClickListener before any tap, because the click handlers call it with no null
 * check.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.City;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private Context context;
	private ListView listView;
	private List<City> listData;
	private int row;
	private OnItemClickListener itemListener;
	
	public CityListAdapter(Context context, ListView listView, List<City> list) {
		this.listData = list;
		this.context = context;
		this.listView = listView;
		// Computed once here, so a list that grows or shrinks later keeps the old row count in
		// getCount.
		row = getRow(this.listData.size());
	}
	
	/**
	 * 计算总的行数
	 * @param listSize
	 * @return
	 */
	private int getRow(int listSize){
		// Ceiling division: 9 cities give 9/4 = 2, plus 1 for the remainder of 1, so 3 rows; 8
		// cities give exactly 2.
		return listSize/4 + (listSize%4 == 0 ? 0 : 1);
	}
	
	@Override
	public int getCount() {
		// Counts rows, not cities; an empty list gives 0.
		return row;
	}
	
	/**
	 * 根据行，取出响应行数下的城市最大4个
	 * @param position
	 * @return
	 */
	private List<City> getItemCity(int position){
		List<City> rowList = new ArrayList<City>();
		// Row n starts at city n*4, and the end is clamped to the list size: with 9 cities, row 2
		// starts at 8 and ends at 9, so it holds one city.
		int start = position*4;
		int end;
		// Using >= rather than > changes nothing, since when start+4 equals the size both branches
		// give the same end.
		if(start+4 >= listData.size()){
			end = listData.size();
		}else{
			end = start+4;
		}
		for(int i=start; i<end;i++){
			rowList.add(listData.get(i));
		}
		return rowList;
	}

	@Override
	public Object getItem(int position) {
		// Returns a newly built list of up to four City objects, not a single City.
		return getItemCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the inflated row is reused; the holder is rebuilt and all eight views looked up on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_city_item, null);
		}
	
		CityListHolder holder = new CityListHolder();
		holder.cityOne = convertView.findViewById(R.id.city_one);
		holder.cityTwo = convertView.findViewById(R.id.city_two);
		holder.cityThree = convertView.findViewById(R.id.city_three);
		holder.cityFour = convertView.findViewById(R.id.city_four);
		
		holder.cityOneName = (TextView) convertView.findViewById(R.id.city_one_name);
		holder.cityTwoName = (TextView) convertView.findViewById(R.id.city_two_name);
		holder.cityThreeName = (TextView) convertView.findViewById(R.id.city_three_name);
		holder.cityFourName = (TextView) convertView.findViewById(R.id.city_four_name);
		// Declared final so the click handlers can capture it; each bind builds a new list and new
		// listeners, which replace the old ones on a recycled row.
		final List<City> cityItems = getItemCity(position);
		int cityNumber = cityItems.size();
		// Each case sets names, click handlers and visibility for its count, and hides the
		// remaining slots with GONE so a recycled row shows no stale cities.
		switch (cityNumber) {
			case 1:
				//1个城市
				holder.cityOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the tapped City itself to the listener, read from the field at
						// click time.
						itemListener.OnItemClick(cityItems.get(0));
					}
				});
				holder.cityOneName.setText(cityItems.get(0).getName());
				holder.cityOne.setVisibility(View.VISIBLE);
				holder.cityTwo.setVisibility(View.GONE);
				holder.cityThree.setVisibility(View.GONE);
				holder.cityFour.setVisibility(View.GONE);
				break;
			case 2:
				//2个城市
				holder.cityOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(0));
					}
				});
				holder.cityOneName.setText(cityItems.get(0).getName());
				holder.cityTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(1));
					}
				});
				holder.cityTwoName.setText(cityItems.get(1).getName());
				holder.cityOne.setVisibility(View.VISIBLE);
				holder.cityTwo.setVisibility(View.VISIBLE);
				holder.cityThree.setVisibility(View.GONE);
				holder.cityFour.setVisibility(View.GONE);
				break;
			case 3:
				//3个城市
				holder.cityOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(0));
					}
				});
				holder.cityOneName.setText(cityItems.get(0).getName());
				holder.cityTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(1));
					}
				});
				holder.cityTwoName.setText(cityItems.get(1).getName());
				holder.cityThree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(2));
					}
				});
				holder.cityThreeName.setText(cityItems.get(2).getName());
				holder.cityOne.setVisibility(View.VISIBLE);
				holder.cityTwo.setVisibility(View.VISIBLE);
				holder.cityThree.setVisibility(View.VISIBLE);
				holder.cityFour.setVisibility(View.GONE);
				break;
			case 4:
				//4个城市
				holder.cityOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(0));
					}
				});
				holder.cityOneName.setText(cityItems.get(0).getName());
				holder.cityTwo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(1));
					}
				});
				holder.cityTwoName.setText(cityItems.get(1).getName());
				holder.cityThree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(2));
					}
				});
				holder.cityThreeName.setText(cityItems.get(2).getName());
				holder.cityFour.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemListener.OnItemClick(cityItems.get(3));
					}
				});
				holder.cityFourName.setText(cityItems.get(3).getName());
				holder.cityOne.setVisibility(View.VISIBLE);
				holder.cityTwo.setVisibility(View.VISIBLE);
				holder.cityThree.setVisibility(View.VISIBLE);
				holder.cityFour.setVisibility(View.VISIBLE);
				break;
			// Reached only for an empty slice, meaning a position past the last city, and it
			// leaves the row as it was.
			default:
				break;
		}
		return convertView;
	}

	/**
	 * Handlers read this field when clicked, so setting it later also affects rows already bound.
	 */
	public void setOnItemClickListener(OnItemClickListener itemListener){
		this.itemListener = itemListener;
	}
	
	/**
	 * Four slot views and their name labels, found by the ids city_one to city_four and their
	 * _name variants.
	 */
	public class CityListHolder{
		public View cityOne;
		public View cityTwo;
		public View cityThree;
		public View cityFour;
		public TextView cityOneName;
		public TextView cityTwoName;
		public TextView cityThreeName;
		public TextView cityFourName;
	}
	
	/**
	 * Receives the City whose slot was tapped.
	 */
	public interface OnItemClickListener{
		public void OnItemClick(City city);
	}
}
