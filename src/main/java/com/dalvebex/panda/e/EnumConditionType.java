/*
 * Maps each numeric condition type id to seven drawable resource ids: a main icon, picture, video
 * and other map markers, an info icon and a solid icon. Callers turn a server id into a constant
 * with getEnumById, then read the icon they need through the getters. Enum constants are shared
 * singletons, so any setter call changes the value every later caller in the process sees.
 */
package com.dalvebex.panda.e;

import com.dj.zigonglanternfestival.R;

public enum EnumConditionType {

	/**
	 * Constructor arguments run id, icon, imgMapIcon, vedioMapIcon, otherMapIcon, infoIcon,
	 * solidIcon, an order that differs from the field order below, and a new constant must follow
	 * it. Ids are not contiguous: they run 1 to 5, then 14 to 18.
	 */
	拥堵(1, R.drawable.trafficmap_icon_jam, R.drawable.ydmarkerimage,
			R.drawable.ydmarkervedio, R.drawable.ydmarkerother,
			R.drawable.trafficmap_icon_jam_info,
			R.drawable.trafficmap_icon_jam_click), 事故(2,
			R.drawable.trafficmap_icon_accident,
			R.drawable.shigumarkerimage,
			R.drawable.shigumarkervedio,
			R.drawable.shigumarkerother,
			R.drawable.trafficmap_icon_accident_info,
			R.drawable.trafficmap_icon_accident_click), 施工(3,
			R.drawable.trafficmap_icon_construct,
			R.drawable.sigongmarkerimage, R.drawable.sigongmarkervedio,
			R.drawable.sigongmarkerother,
			R.drawable.trafficmap_icon_construct_info,
			R.drawable.trafficmap_icon_construct_click), 奇葩(4,
			R.drawable.conditioninfo_icon_qipa, R.drawable.qipamarkerimage,
			R.drawable.qipamarkervedio, R.drawable.qipamarkernormal,
			R.drawable.conditioninfo_icon_qipa, R.drawable.conditioninfo_icon_click), 故障(
			5, R.drawable.ic_qcgz, R.drawable.ic_guz_tp, R.drawable.ic_guz_sp,
			R.drawable.ic_guz_wz, R.drawable.ic_qcgz_info, R.drawable.ic_qcgz_click), 路障(
			14, R.drawable.ic_lz, R.drawable.ic_lz_tp, R.drawable.ic_lz_sp,
			R.drawable.ic_lz_wz, R.drawable.ic_lz_info, R.drawable.ic_lz_click), 大雾(
			15, R.drawable.ic_dw, R.drawable.ic_dw_tp, R.drawable.ic_dw_sp,
			R.drawable.ic_dw_wz, R.drawable.ic_dw_info, R.drawable.ic_dw_click), 积水(
			16, R.drawable.ic_js, R.drawable.ic_js_tp, R.drawable.ic_js_sp,
			R.drawable.ic_js_wz, R.drawable.ic_js_info, R.drawable.ic_js_click), 冰雪(
			17, R.drawable.ic_bx, R.drawable.ic_bx_tp, R.drawable.ic_bx_sp,
			R.drawable.ic_bx_wz, R.drawable.ic_bx_info, R.drawable.ic_bx_click), 滑坡(
			18, R.drawable.ic_hp, R.drawable.ic_hp_tp, R.drawable.ic_hp_sp,
			R.drawable.ic_hp_wz, R.drawable.ic_hp_info, R.drawable.ic_hp_click);
	private EnumConditionType(int id, int icon, int imgMapIcon,
			int vedioMapIcon, int otherMapIcon, int infoIcon, int solidIcon) {
		this.id = id;
		this.icon = icon;
		this.infoIcon = infoIcon;
		this.imgMapIcon = imgMapIcon;
		this.vedioMapIcon = vedioMapIcon;
		this.otherMapIcon = otherMapIcon;
		this.solidIcon = solidIcon;
	}

	private int id;

	private int icon;

	private int infoIcon;

	private int imgMapIcon;

	private int vedioMapIcon;

	private int otherMapIcon;
	
	private int solidIcon;

	public int getId() {
		return id;
	}

	/**
	 * Overwrites the id on the shared constant, which also changes what getEnumById matches from
	 * then on.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getImgMapIcon() {
		return imgMapIcon;
	}

	public void setImgMapIcon(int imgMapIcon) {
		this.imgMapIcon = imgMapIcon;
	}

	public int getVedioMapIcon() {
		return vedioMapIcon;
	}

	public void setVedioMapIcon(int vedioMapIcon) {
		this.vedioMapIcon = vedioMapIcon;
	}

	public int getOtherMapIcon() {
		return otherMapIcon;
	}

	public void setOtherMapIcon(int otherMapIcon) {
		this.otherMapIcon = otherMapIcon;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getInfoIcon() {
		return infoIcon;
	}

	public void setInfoIcon(int infoIcon) {
		this.infoIcon = infoIcon;
	}

	/**
	 * Linear scan over all constants comparing id, where the first match wins, so a duplicate id
	 * would hide any later constant with it. An id with no constant, such as 6, returns null, so
	 * callers must check the result before reading icons.
	 */
	public static EnumConditionType getEnumById(int id) {
		for (int i = 0, len = EnumConditionType.values().length; i < len; i++) {
			if (id == EnumConditionType.values()[i].getId())
				return EnumConditionType.values()[i];
		}

		return null;
	}

	public int getSolidIcon() {
		return solidIcon;
	}

	public void setSolidIcon(int solidIcon) {
		this.solidIcon = solidIcon;
	}

}
