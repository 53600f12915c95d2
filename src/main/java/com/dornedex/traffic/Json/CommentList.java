/*
 * Keeps an ordered list of Comment objects, with a counter that adds, deletes and clear update
 * alongside the list; parseCommentListJson fills it in array order.
 */
package com.dornedex.traffic.Json;

import java.util.ArrayList;
import java.util.List;

public class CommentList {
	private int count = 0;
	private List<Comment> list = new ArrayList<Comment>();

	public void clear() {
		list.clear();
		count = 0;
	}

	public int addItem(Comment cell) {
		list.add(cell);
		count++;
		return count;
	}

	/**
	 * Prepends by copying the list aside, clearing it, adding cell and re-adding the copy: [a,b]
	 * plus c gives [c,a,b], and the count becomes 3.
	 */
	public int addItemToFirst(Comment cell) {
		try {
			List<Comment> temp = new ArrayList<Comment>();
			for (int i = 0; i < list.size(); i++) {
				temp.add(list.get(i));
			}
			list.clear();

			list.add(cell);
			for (int i = 0; i < temp.size(); i++) {
				list.add(temp.get(i));
			}
			count++;
		} catch (Exception e) {
		}
		return count;
	}

	public Comment getItem(int index) {
		return list.get(index);
	}

	/**
	 * Removes the first comment whose ID equals the argument and decrements count; if none
	 * matches, nothing changes.
	 */
	public void deleteItem(String ID) {
		for (int i = 0; i < count; i++) {
			Comment tempCell = list.get(i);
			if (tempCell.getID().equals(ID)) {
				list.remove(i);
				count--;
				break;
			}
		}
	}

	public List<Comment> getAllItems() {
		return list;
	}

	public int getCount() {
		return count;
	}
}
