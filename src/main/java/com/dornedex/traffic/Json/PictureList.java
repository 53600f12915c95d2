/*
 * Ordered list of Picture objects with a counter kept in step, which can merge another PictureList
 * before or after its current items.
 */
package com.dornedex.traffic.Json;

import java.util.ArrayList;
import java.util.List;

public class PictureList {
	private int count = 0;
	private List<Picture> list = new ArrayList<Picture>();

	public void clear() {
		list.clear();
		count = 0;
	}

	public int addItem(Picture cell) {
		list.add(cell);
		count++;
		return count;
	}

	/**
	 * With state 0 the current items are appended to addList, then this list is rebuilt from
	 * addList, so new items come first: current [a,b] merged with [c] gives [c,a,b], and addList
	 * also ends up holding c,a,b. Any other state appends after. A null or empty addList changes
	 * nothing.
	 */
	public int addList(PictureList addList, int state) {
		if (addList != null && addList.getCount() > 0) {
			if (state == 0) {
				for (int i = 0; i < count; i++) {
					addList.addItem(list.get(i));
				}
				list.clear();
				count = 0;

				for (int i = 0; i < addList.getCount(); i++) {
					list.add(addList.getItem(i));
					count++;
				}
			} else {

				for (int i = 0; i < addList.getCount(); i++) {
					list.add(addList.getItem(i));
					count++;
				}
			}
		}
		return count;
	}

	public void deleteItem(String ID) {
		for (int i = 0; i < count; i++) {
			Picture tempCell = list.get(i);
			if (tempCell.getID().equals(ID)) {
				list.remove(i);
				count--;
				break;
			}
		}
	}

	public Picture getItem(int index) {
		return list.get(index);
	}

	public List<Picture> getAllItems() {
		return list;
	}

	public int getCount() {
		return count;
	}
}
