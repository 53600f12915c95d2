/*
 * Holds one parsed picture: identifiers, times, caption text, like and comment counts, link, and
 * references to its Images, author User, Location and CommentList. JsonUtils.parsePictureJson
 * fills it through the setters, and PictureList matches instances by ID.
 */
package com.dornedex.traffic.Json;

public class Picture {
	/**
	 * Strings start empty and counts start at zero, so a picture whose parse stopped early still
	 * returns non-null strings; the four object fields start null.
	 */
	private String ID = "";
	private String createdTime = "";
	private String interval = "";
	private String text = "";
	private int comments_count = 0;
	private int liked = 0;
	private int likes_count;
	private String link = "";
	private Images images;
	private User user;
	private Location location;
	/**
	 * Set only when the source JSON has a comments object, so callers can get null here.
	 */
	private CommentList commentList;

	public void setID(String iD) {
		ID = iD;
	}

	public String getID() {
		return ID;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public int getComments_count() {
		return comments_count;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public int getLiked() {
		return liked;
	}

	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}

	public int getLikes_count() {
		return likes_count;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public void setImages(Images images) {
		this.images = images;
	}

	public Images getImages() {
		return images;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setCommentList(CommentList commentList) {
		this.commentList = commentList;
	}

	public CommentList getCommentList() {
		return commentList;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getInterval() {
		return interval;
	}
}
