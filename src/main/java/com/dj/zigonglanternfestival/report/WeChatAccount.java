package com.dj.zigonglanternfestival.report;

/**
 * 微信授权返回的账号信息
 */
public class WeChatAccount {

	private String openid;
	private String nickname;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
