/*
 * Holds one parsed comment: its text, identifier, creation time and author User, filled through
 * setters by JsonUtils.parseCommentJson.
 */
package com.dornedex.traffic.Json;

public class Comment {
	/**
	 * Unlike the other fields, this one starts non-null, so getCreated_time returns a string even
	 * when it was never set.
	 */
	private String created_time = "";
	private String text;
	private User fromUser;
	private String ID;

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getID() {
		return ID;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public User getFromUser() {
		return fromUser;
	}
}
