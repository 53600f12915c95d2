// Stand-in for the Tencent Weibo SDK account, made from an access token that nothing reads back.
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	public AccountModel(String accessToken) {
	}
}
