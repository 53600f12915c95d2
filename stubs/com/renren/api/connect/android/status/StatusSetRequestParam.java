// Stand-in for the Renren SDK status request (the text to post).
package com.renren.api.connect.android.status;

public class StatusSetRequestParam {
	private final String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
