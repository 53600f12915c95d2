/*
 * Holds a place category's ID, type name and icon as strings, each starting empty, filled by
 * JsonUtils.parsePlaceCategoryJson.
 */
package com.dornedex.traffic.Json;

public class PlaceCategory {
	private String ID = "";
	private String typeName = "";
	private String icon = "";

	public void setID(String iD) {
		ID = iD;
	}

	public String getID() {
		return ID;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}
}
