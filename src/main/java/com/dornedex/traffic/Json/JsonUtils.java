/*
 * Builds the package's model objects from JSON using Gson and org.json. The two Gson methods map a
 * whole string onto a type. The org.json methods fill each object field by field and nest:
 * parsePictureListJson calls parsePictureJson, which calls parseUserJson, parseImagesJson,
 * parseLocationJson and parseCommentListJson; parseUserDetailJson reuses parseLocationJson and
 * parsePictureListJson. Most parsers catch every exception and return what was filled before the
 * first failure, so a missing required key leaves that field and all later ones unset. No state is
 * shared between calls.
 */
package com.dornedex.traffic.Json;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 从Json中解析出对应的对象列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> LinkedList<T> parseUserFromJsons(String jsonData,
			Type listType) {
		// Kept if Gson throws. Otherwise Gson's result replaces it and is cast to LinkedList, so
		// listType should describe one; a cast failure is caught like a parse error and this empty
		// list is returned.
		LinkedList<T> list = new LinkedList<T>();
		try {
			Gson gson = new Gson();
			list = gson.fromJson(jsonData, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 从Json中解析出Image
	 */
	public static Image parseImageJson(JSONObject imageJson) {

		Image image = new Image();
		try {
			// getString and getInt throw on an absent key, so keys are consumed in order: JSON
			// holding url but not width yields an Image with url set and no width or height.
			image.setUrl(imageJson.getString("url"));
			image.setWidth(imageJson.getInt("width"));
			image.setHeight(imageJson.getInt("height"));
		} catch (Exception e) {

		}
		return image;
	}

	/**
	 * 从Json中解析出对应的对象
	 */
	public static <T> T parseUserFromJson(String jsonData, Class<T> entity)
			throws Exception {
		// Unlike the other parsers, errors from Gson propagate to the caller instead of being
		// caught.
		Gson gson = new Gson();
		return gson.fromJson(jsonData, entity);
	}

	/**
	 * 从Json中解析出UserDetail
	 */
	public static UserDetail parseUserDetailJson(JSONObject json) {

		UserDetail user = new UserDetail();
		try {
			// Each getString throws on an absent key and ends parsing, so the fields after a
			// missing key, including location and photos, are never set.
			user.setID(json.getString("id"));
			user.setUserName(json.getString("name"));
			user.setDescription(json.getString("description"));
			user.setProfilePicture(json.getString("profile_image_url"));
			user.setCreatedAt(json.getString("created_at"));
			user.setEmail(json.getString("email"));
			user.setTimeZone(json.getString("time_zone"));
			JSONObject locationJson = json.getJSONObject("location");
			user.setLocation(parseLocationJson(locationJson));
			// Photos are optional; when present, its count and its data array become the photo
			// count and picture list.
			if (json.has("photos")) {
				JSONObject photosJson = json.getJSONObject("photos");
				if (photosJson.has("count")) {
					user.setPhotosCount(photosJson.getString("count"));
				}
				// parsePictureListJson returns null when photos has no data array, so the picture
				// list can be set to null.
				user.setPictureList(parsePictureListJson(photosJson));
			}

		} catch (Exception e) {

		}
		return user;
	}

	/**
	 * 从Json中解析出Images
	 */
	public static Images parseImagesJson(JSONObject imagesJson) {

		Images images = new Images();
		try {
			// Each variant needs its key: with only low_resolution present, low resolution is set
			// and thumbnail and standard resolution stay null.
			JSONObject lowImageJson = imagesJson.getJSONObject("low_resolution");
			images.setLowResolution(parseImageJson(lowImageJson));
			JSONObject thumbnailImageJson = imagesJson.getJSONObject("thumbnail");
			images.setThumbnail(parseImageJson(thumbnailImageJson));
			JSONObject standardImageJson = imagesJson.getJSONObject("standard_resolution");
			images.setStandardResolution(parseImageJson(standardImageJson));
		} catch (Exception e) {

		}
		return images;
	}

	/**
	 * 从Json中解析出Picture
	 */
	public static Picture parsePictureJson(JSONObject pictureJson) {

		Picture picture = new Picture();
		try {
			// Required keys are read in this order, and the first missing one ends parsing,
			// leaving the rest at Picture's defaults: empty strings, zero counts and null objects.
			picture.setID(pictureJson.getString("id"));
			picture.setCreatedTime(pictureJson.getString("created_time"));
			picture.setInterval(pictureJson.getString("interval"));
			// 设置图片文字描述
			picture.setText(pictureJson.getString("text"));
			// 设置图片评论个数
			picture.setComments_count(pictureJson.getInt("comments_count"));
			// 设置图片是否被喜欢
			picture.setLiked(pictureJson.getInt("liked"));
			// 设置图片喜欢个数
			picture.setLikes_count(pictureJson.getInt("likes_count"));
			// 设置图片的链接
			picture.setLink(pictureJson.getString("link"));
			// User and comments are optional, but images and location are required, so a picture
			// with no location key never reaches the comments block.
			if (pictureJson.has("user")) {
				JSONObject userJson = pictureJson.getJSONObject("user");
				picture.setUser(parseUserJson(userJson));
			}
			JSONObject imagesJson = pictureJson.getJSONObject("images");
			picture.setImages(parseImagesJson(imagesJson));

			JSONObject location1Json = pictureJson.getJSONObject("location");
			picture.setLocation(parseLocationJson(location1Json));
			
			if (pictureJson.has("comments")) {

				JSONObject commentsJson = pictureJson.getJSONObject("comments");
				picture.setCommentList(parseCommentListJson(commentsJson));
			}
		} catch (Exception e) {

		}
		return picture;
	}

	/**
	 * 从Json中解析出PictureList
	 */
	public static PictureList parsePictureListJson(JSONObject pictureListJson) {

		PictureList pictureList = new PictureList();
		try {

			// A missing data array makes the whole result null, while a bad element is only
			// skipped: for three entries whose second is not an object, two pictures are added.
			JSONArray pictureListJSONArray = pictureListJson.getJSONArray("data");

			for (int i = 0; i < pictureListJSONArray.length(); i++) {
				try {
					JSONObject temp = pictureListJSONArray.getJSONObject(i);
					pictureList.addItem(parsePictureJson(temp));

				} catch (Exception e) {
					continue;
				}
			}

		} catch (Exception e) {
			pictureList = null;
		}
		return pictureList;
	}

	/**
	 * 从Json中解析出PlaceCategory
	 */
	public static PlaceCategory parsePlaceCategoryJson(
			JSONObject placeCategoryJson) {

		// Reads id, type_name and icon in order; a missing key keeps that field and the ones after
		// it at their empty-string defaults.
		PlaceCategory placeCategory = new PlaceCategory();
		try {
			placeCategory.setID(placeCategoryJson.getString("id"));
			placeCategory.setTypeName(placeCategoryJson.getString("type_name"));
			placeCategory.setIcon(placeCategoryJson.getString("icon"));
		} catch (Exception e) {

		}
		return placeCategory;
	}

	/**
	 * 从Json中解析出Location
	 */
	public static Location parseLocationJson(JSONObject locationJson) {

		Location location = new Location();
		try {
			// Every key here is optional and is set only when present and not JSON null, so an
			// empty object yields a Location with no setter called.
			if (locationJson.has("distance")
					&& !locationJson.isNull("distance")) {
				location.setDistance(locationJson.getInt("distance"));
			}
			if (locationJson.has("address")
					&& !locationJson.isNull("address")) {
				location.setAddress(locationJson.getString("address"));
			}
			if (locationJson.has("id") && !locationJson.isNull("id")) {
				location.setID(locationJson.getString("id"));
			}

			if (locationJson.has("latitude")
					&& !locationJson.isNull("latitude")) {
				location.setLatitude(locationJson.getDouble("latitude"));
			}
			if (locationJson.has("longitude")
					&& !locationJson.isNull("longitude")) {
				location.setLongitude(locationJson.getDouble("longitude"));
			}
			if (locationJson.has("name") && !locationJson.isNull("name")) {
				location.setName(locationJson.getString("name"));
			}
		} catch (Exception e) {

		}
		return location;
	}

	/**
	 * 从Json中解析出User
	 */
	public static User parseUserJson(JSONObject userJson) {

		User user = new User();
		try {
			user.setID(userJson.getString("id"));
			user.setUserName(userJson.getString("username"));
			user.setFullName(userJson.getString("full_name"));
			user.setProfilePicture(userJson.getString("profile_picture"));
		} catch (Exception e) {

		}
		return user;
	}

	/**
	 * 从Json中解析出Comment
	 */
	public static Comment parseCommentJson(JSONObject commentJson) {

		Comment comment = new Comment();
		try {
			comment.setCreated_time(commentJson.getString("created_time"));
			comment.setText(commentJson.getString("text"));
			comment.setID(commentJson.getString("id"));
			comment.setCreated_time(commentJson.getString("created_time"));
			// from is read last; if it is absent, the comment keeps its time, text and id but has
			// no fromUser.
			JSONObject userJson = commentJson.getJSONObject("from");
			comment.setFromUser(parseUserJson(userJson));
		} catch (Exception e) {

		}
		return comment;
	}

	/**
	 * 从Json中解析出CommentList
	 */
	public static CommentList parseCommentListJson(JSONObject commentsJson) {

		CommentList commentList = new CommentList();
		try {
			// Unlike parsePictureListJson, an element that is not an object ends the loop and
			// keeps the comments parsed so far; a missing data array gives an empty list, not
			// null.
			JSONArray commentJSONArray = commentsJson.getJSONArray("data");
			for (int i = 0; i < commentJSONArray.length(); i++) {
				JSONObject commentTemp = commentJSONArray.getJSONObject(i);
				commentList.addItem(parseCommentJson(commentTemp));
			}
		} catch (Exception e) {

		}
		return commentList;
	}

}
