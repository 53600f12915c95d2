package com.dornedex.traffic.jiguang;

public class TopicDynamicSecondaryMenu {
	/** 从别人那得到的动态属性 **/
	private String unReadCount;
	private String secondaryMeanHeadUrl;
	private String friend_uid;
	private String nick;
	
	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * 未读数量
	 * 
	 * @return
	 */
	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getFriend_uid() {
		return friend_uid;
	}

	public void setFriend_uid(String friend_uid) {
		this.friend_uid = friend_uid;
	}

	public String getSecondaryMeanHeadUrl() {
		return secondaryMeanHeadUrl;
	}

	public void setSecondaryMeanHeadUrl(String secondaryMeanHeadUrl) {
		this.secondaryMeanHeadUrl = secondaryMeanHeadUrl;
	}

}
