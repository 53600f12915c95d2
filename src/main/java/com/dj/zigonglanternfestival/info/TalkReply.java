package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

public class TalkReply implements Serializable {

	private String page_widgetid;
	private String userid;
	private String name;
	private String touxiang;
	private String user_type;
	private String vip_type;
	private String is_custom_service;
	private String content;
	private String create_ts;
	private String peek_count;
	private ArrayList<TalkPic> pic;
	private ArrayList<TalkVideo> video;
	private ArrayList<TalkVoice> voice;
	private String type;
	private String type_right;
	private String text_left;
	private String custom_segmentation_type;
	private String tag;

	public String getPage_widgetid() {
		return page_widgetid;
	}

	public void setPage_widgetid(String page_widgetid) {
		this.page_widgetid = page_widgetid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getVip_type() {
		return vip_type;
	}

	public void setVip_type(String vip_type) {
		this.vip_type = vip_type;
	}

	public String getIs_custom_service() {
		return is_custom_service;
	}

	public void setIs_custom_service(String is_custom_service) {
		this.is_custom_service = is_custom_service;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	public String getPeek_count() {
		return peek_count;
	}

	public void setPeek_count(String peek_count) {
		this.peek_count = peek_count;
	}

	public ArrayList<TalkPic> getPic() {
		return pic;
	}

	public void setPic(ArrayList<TalkPic> pic) {
		this.pic = pic;
	}

	public ArrayList<TalkVideo> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<TalkVideo> video) {
		this.video = video;
	}

	public ArrayList<TalkVoice> getVoice() {
		return voice;
	}

	public void setVoice(ArrayList<TalkVoice> voice) {
		this.voice = voice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_right() {
		return type_right;
	}

	public void setType_right(String type_right) {
		this.type_right = type_right;
	}

	public String getText_left() {
		return text_left;
	}

	public void setText_left(String text_left) {
		this.text_left = text_left;
	}

	public String getCustom_segmentation_type() {
		return custom_segmentation_type;
	}

	public void setCustom_segmentation_type(String custom_segmentation_type) {
		this.custom_segmentation_type = custom_segmentation_type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
