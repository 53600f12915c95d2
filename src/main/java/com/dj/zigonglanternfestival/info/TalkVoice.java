package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class TalkVoice implements Serializable {

	private String url;
	private String icon;
	private String souceUrl;
	private boolean bLoaded;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSouceUrl() {
		return souceUrl;
	}

	public void setSouceUrl(String souceUrl) {
		this.souceUrl = souceUrl;
	}

	public boolean isbLoaded() {
		return bLoaded;
	}

	public void setbLoaded(boolean bLoaded) {
		this.bLoaded = bLoaded;
	}
}
