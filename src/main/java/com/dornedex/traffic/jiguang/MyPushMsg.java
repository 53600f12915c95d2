package com.dornedex.traffic.jiguang;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class MyPushMsg implements Serializable {
	private String alert;
	private String system_title;
	private String link_title;
	private String page_id;

	private String traffic_interface;
	private String uid;
	private String head_url;
	private String nick;
	private TopicDynamicSecondaryMenu tMenu;
	private String jump_type;

	private String common_id;
	private String create_ts;
	private String content;
	private int readed;
	private int id;
	private int my_id;
	private int type;
	private String from_uid;

	private String img_url;
	private String wap_url;
	private String channelid;

	private String send_title = null;
	private String send_imgurl = null;
	private String img_title = null;
	private SpannableStringBuilder img_titleSpannableStringBuilder = null;
	private String from;
	private String title;
	private String topic_alert;
	private String topic_title;

	private SpannableStringBuilder contentSpannableStringBuilder;

	/**
	 * 用户或者点赞人的用户id
	 * 
	 * @return
	 */
	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getJump_type() {
		return jump_type;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	public String getCommon_id() {
		return common_id;
	}

	public void setCommon_id(String common_id) {
		this.common_id = common_id;
	}

	/**
	 * 动态类消息属性有headUrl,friend_uid,unReadCount,nick;
	 * 
	 * @return
	 */
	public TopicDynamicSecondaryMenu gettMenu() {
		return tMenu;
	}

	public void settMenu(TopicDynamicSecondaryMenu tMenu) {
		this.tMenu = tMenu;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getSystem_title() {
		return system_title;
	}

	public void setSystem_title(String system_title) {
		this.system_title = system_title;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}

	public String getWap_url() {
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public String getPage_id() {
		return page_id;
	}

	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}

	/**
	 * 后端提供组合的接口url
	 * 
	 * @return
	 */
	public String getTraffic_interface() {
		return traffic_interface;
	}

	public void setTraffic_interface(String traffic_interface) {
		this.traffic_interface = traffic_interface;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getTopic_alert() {
		return topic_alert;
	}

	public void setTopic_alert(String topic_alert) {
		this.topic_alert = topic_alert;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSend_title() {
		return send_title;
	}

	public void setSend_title(String send_title) {
		this.send_title = send_title;
	}

	public String getSend_imgurl() {
		return send_imgurl;
	}

	public void setSend_imgurl(String send_imgurl) {
		this.send_imgurl = send_imgurl;
	}

	public String getImg_title() {
		return img_title;
	}

	public void setImg_title(String img_title) {
		this.img_title = img_title;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMy_id() {
		return my_id;
	}

	public void setMy_id(int my_id) {
		this.my_id = my_id;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public String getCreate_ts() {
		return create_ts;
	}

	public void setCreate_ts(String create_ts) {
		this.create_ts = create_ts;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	@Override
	public String toString() {
		return "MyPushMsg [alert=" + alert + ", system_title=" + system_title
				+ ", link_title=" + link_title + ", page_id=" + page_id
				+ ", traffic_interface=" + traffic_interface + ", uid=" + uid
				+ ", head_url=" + head_url + ", nick=" + nick + ", tMenu="
				+ tMenu + ", jump_type=" + jump_type + ", common_id="
				+ common_id + ", create_ts=" + create_ts + ", content="
				+ content + ", readed=" + readed + ", id=" + id + ", my_id="
				+ my_id + ", type=" + type + ", img_url=" + img_url
				+ ", wap_url=" + wap_url + ", channelid=" + channelid
				+ ", send_title=" + send_title + ", send_imgurl=" + send_imgurl
				+ ", img_title=" + img_title + ", title=" + title
				+ ", topic_alert=" + topic_alert + ", topic_title="
				+ topic_title + "]";
	}

	public SpannableStringBuilder getImg_titleSpannableStringBuilder() {
		return img_titleSpannableStringBuilder;
	}

	public void setImg_titleSpannableStringBuilder(
			SpannableStringBuilder img_titleSpannableStringBuilder) {
		this.img_titleSpannableStringBuilder = img_titleSpannableStringBuilder;
	}

	public SpannableStringBuilder getContentSpannableStringBuilder() {
		return contentSpannableStringBuilder;
	}

	public void setContentSpannableStringBuilder(
			SpannableStringBuilder contentSpannableStringBuilder) {
		this.contentSpannableStringBuilder = contentSpannableStringBuilder;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
