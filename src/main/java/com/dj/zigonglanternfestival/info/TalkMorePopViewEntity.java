package com.dj.zigonglanternfestival.info;

public class TalkMorePopViewEntity extends GGList {

	private String local_ima_url;

	public String getLocal_ima_url() {
		return local_ima_url;
	}

	public void setLocal_ima_url(String local_ima_url) {
		this.local_ima_url = local_ima_url;
	}
}
