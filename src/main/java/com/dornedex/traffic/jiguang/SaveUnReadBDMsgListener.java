package com.dornedex.traffic.jiguang;

public interface SaveUnReadBDMsgListener {

	void onSuccess();

}
