// Stand-in for ShareSDK's one-key share (the app's copy, with its own operation callback and share arguments): shares through the chosen platform.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dj.zigonglanternfestival.info.ShareArgsEntity;

public class OnekeyShare {
	/** 分享结束：1 成功，2 取消，3 失败 */
	public interface OnProceedShareOperation {
		void onShare(int state);
	}

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private OnProceedShareOperation operation;
	private String topicId;
	private ShareArgsEntity shareArgsEntity;

	public void disableSSOWhenAuthorize() {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnProceedShareOperation(OnProceedShareOperation operation) {
		this.operation = operation;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setShareArgsEntity(ShareArgsEntity shareArgsEntity) {
		this.shareArgsEntity = shareArgsEntity;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	/** 用 setPlatform 指定的平台分享，结果交给 OnProceedShareOperation */
	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(context, platform);
		if (p == null) {
			report(3);
			return;
		}
		p.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				report(1);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				report(3);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				report(2);
			}
		});
		p.share(params);
	}

	private void report(int state) {
		if (operation != null) {
			operation.onShare(state);
		}
	}
}
