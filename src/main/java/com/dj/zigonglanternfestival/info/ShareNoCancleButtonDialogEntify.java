package com.dj.zigonglanternfestival.info;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareNoCancleButtonDialogEntify extends CommonDialogEntity {

	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String shareWapLink;
	private String topicId;
	private OnekeyShare.OnProceedShareOperation oShareOperation;
	private boolean itemClickIsFinishActivity;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public String getShareWapLink() {
		return shareWapLink;
	}

	public void setShareWapLink(String shareWapLink) {
		this.shareWapLink = shareWapLink;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public OnekeyShare.OnProceedShareOperation getoShareOperation() {
		return oShareOperation;
	}

	public void setoShareOperation(OnekeyShare.OnProceedShareOperation oShareOperation) {
		this.oShareOperation = oShareOperation;
	}

	public boolean isItemClickIsFinishActivity() {
		return itemClickIsFinishActivity;
	}

	public void setItemClickIsFinishActivity(boolean itemClickIsFinishActivity) {
		this.itemClickIsFinishActivity = itemClickIsFinishActivity;
	}
}
