/*
 * Plain data holder for four strings: nick, secondaryMeanHeadUrl, unReadCount and friend_uid, each
 * with a getter and setter and no checks. unReadCount is kept as text, so any numeric use must
 * parse it.
 */
package com.dornedex.traffic.data;

public class TopicDynamicSecondaryMenu {
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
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
	private String nick;
	private String secondaryMeanHeadUrl;

	private String unReadCount;

	private String friend_uid;


}
