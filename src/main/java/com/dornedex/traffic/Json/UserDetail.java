package com.dornedex.traffic.Json;

/**
 * 用户详情
 */
public class UserDetail {
	private String ID;
	private String userName;
	private String description;
	private String profilePicture;
	private String createdAt;
	private String email;
	private String timeZone;
	private Location location;
	private String photosCount;
	private PictureList pictureList;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getPhotosCount() {
		return photosCount;
	}

	public void setPhotosCount(String photosCount) {
		this.photosCount = photosCount;
	}

	public PictureList getPictureList() {
		return pictureList;
	}

	public void setPictureList(PictureList pictureList) {
		this.pictureList = pictureList;
	}
}
