// Stand-in for the Baidu overlay of marked items (not drawn, so items are tapped only through onTap).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	/** 点了第 index 项；返回 true 表示已处理 */
	protected boolean onTap(int index) {
		return false;
	}
}
