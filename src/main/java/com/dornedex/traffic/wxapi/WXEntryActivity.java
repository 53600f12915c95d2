/*
 * Receives the WeChat SDK result of a login request and turns a successful authorization code into
 * the user's profile. onCreate and onNewIntent pass the intent to the SDK, which calls onResp. On
 * success, getAccessTokenAsync trades the code for an access token and openid, and getUserMesg
 * then fetches the profile and posts it on the default EventBus. Each request starts from inside
 * the previous request's listener, so the calls run one after another and the activity stays open
 * until the chain ends. checkAccessTokenAsync validates a token and leads either to getUserMesg or
 * to refreshAccessTokenAsync, which also ends in getUserMesg.
 */
package com.dornedex.traffic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "wxtest";
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
	 * first.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument turns off the SDK's app signature check. The object must exist before
		// handleIntent so the result can be dispatched to onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		try {
			// handleIntent reads the result carried by the launching intent and calls back onReq
			// or onResp. An exception is only printed and leaves the activity open with nothing to
			// do.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest delivery when the existing instance
		// is reused instead of recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// result holds a string resource id picked per error code; it is only logged, never shown
		// to the user.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// Only the success branch reads the response as a SendAuth.Resp; its code is the
			// authorization code that starts the token chain.
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			if (authResp != null) {
				String code = authResp.code;
					getAccessTokenAsync(code);

			}
			break;
		// Cancel, deny, unsupported and unknown codes all close the activity at once, while
		// success keeps it open until the network chain finishes it.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			finish();
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupported;
			finish();
			break;
		default:
			result = R.string.errcode_unknown;
			finish();
			break;
		}
		Log.e(TAG, "--->>>result:" + result);
	}
	/**
	 * 验证AccessToken是否失效
	 * @param access_token
	 * @param openid
	 */
	private void checkAccessTokenAsync(final String access_token,final String openid) {
		// Checks a token against the sns/auth endpoint; the listener treats an errcode of "0" as
		// valid.
		String url = "https://api.weixin.qq.com/sns/auth?access_token="
				+ access_token + "&openid=" + openid;
		HttpGetFromServer getFromServer = new HttpGetFromServer(this, url, "",
				true, null,true);
			getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
				JSONObject object = null;
				@Override
				public void state(int state, String json) {
					switch (state) {
					case 0:
						try {
							this.object = new JSONObject(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// errcode "0" goes straight to getUserMesg, and any other value calls
					// refreshAccessTokenAsync with the same token. A body without errcode throws
					// and is only printed, so the activity stays open.
					case 1:
						try {
							L.i(TAG, "--->>>checkAccessTokenAsync json:" + json);
							JSONObject jsonobject = new JSONObject(json);
							String verCode = jsonobject.getString("errcode").toString().trim();
							L.i(TAG, "--->>>errcode:" + verCode);
							if (verCode.equals("0")) {
								getUserMesg(access_token, openid);
							} else {
								refreshAccessTokenAsync(access_token);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// State 2 shows the network-error toast and closes the activity, the same
					// handling used in all four listeners.
					case 2:
						try {
							ToastUtil.makeText(WXEntryActivity.this,
									getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			});
		getFromServer.execute();
	}
	/**
	 * 刷新refreshToken
	 * @param refreshToken
	 */
	private void refreshAccessTokenAsync(final String refreshToken) {
		String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?"
				+ "appid=YOUR_WECHAT_APP_ID"
				+ "&grant_type=refresh_token"
				+ "&refresh_token="+refreshToken;
		HttpGetFromServer refreshTokenServer = new HttpGetFromServer(this, url, "",
				true, null,true);
		refreshTokenServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
				JSONObject object = null;
				@Override
				public void state(int state, String json) {
					switch (state) {
					case 0:
						try {
							this.object = new JSONObject(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							L.i(TAG, "--->>>refreshAccessTokenAsync response received");
							JSONObject jsonobject = new JSONObject(json);
							// isNull is true both for a missing key and for JSON null, so either
							// one sends the flow to the errcode toast. A reply that also lacks
							// errcode throws and is only printed without finishing.
							if(!jsonobject.isNull("access_token")){
								String new_access_token = jsonobject.getString("access_token").toString().trim();
								String new_openid = jsonobject.getString("openid").toString().trim();
								getUserMesg(new_access_token, new_openid);
								L.i(TAG, "--->>>new_openid:"+new_openid);
							}else{
								ToastUtil.makeText(WXEntryActivity.this, jsonobject.getString("errcode"),Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 2:
						try {
							ToastUtil.makeText(WXEntryActivity.this,
									getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			});
			refreshTokenServer.execute();
	}
	/**
	 * 获取AccessToken
	 * @param code
	 */
	private void getAccessTokenAsync(String code) {
		// Builds the authorization_code exchange request from the app id, the secret and the code
		// received in onResp.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?"
				+ "appid=YOUR_WECHAT_APP_ID"
				+ "&secret=YOUR_WECHAT_APP_SECRET"
				+ "&code="+code
				+ "&grant_type=authorization_code";
		HttpGetFromServer getFromServer = new HttpGetFromServer(this, url, "",
				true, null,true);
		getFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
				JSONObject object = null;
				@Override
				public void state(int state, String json) {
					System.out.println("json-- state:"+state);
					switch (state) {
					case 0:
						try {
							this.object = new JSONObject(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							// A reply lacking access_token or openid, such as an error reply,
							// makes getString throw. Unlike the check and refresh listeners, this
							// catch also finishes the activity.
							JSONObject jsonobject = new JSONObject(json);
							String access_token = jsonobject.getString("access_token").toString().trim();
							String openid = jsonobject.getString("openid").toString().trim();
							L.i(TAG, "--->>>openid:"+openid);
							getUserMesg(access_token, openid);
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
						break;
					case 2:
						try {
							ToastUtil.makeText(WXEntryActivity.this,
									getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			});
			getFromServer.execute();
	}
	
	/**
	 * 获取微信的个人信息
	 * @param access_token
	 * @param openid
	 */
	private void getUserMesg(String access_token,String openid){
		// Every successful path ends here. On state 1 the finally block always finishes the
		// activity, whether or not the profile parsed.
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ access_token
				+ "&openid=" + openid;
		HttpGetFromServer getUserServer = new HttpGetFromServer(this, url, "",
				true, null,true);
		getUserServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
				JSONObject object = null;
				@Override
				public void state(int state, String json) {
					L.i("json--"+json);
					switch (state) {
					case 0:
						try {
							this.object = new JSONObject(json);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1:
						try {
							// 响应按ISO-8859-1解码，nickname会乱码，这里重新按UTF-8解码
							String str = new String(json.getBytes("ISO-8859-1"), "UTF-8");
							JSONObject jsonobject = new JSONObject(str);
							String nickname = jsonobject.getString("nickname");
							// sex is read with get().toString() and then parsed, so both a JSON
							// number such as 1 and a string "1" give 1. Any other text throws and
							// skips the post.
							int sex = Integer.parseInt(jsonobject.get("sex").toString());;
							String headimgurl = jsonobject.getString("headimgurl");
							String openid = jsonobject.getString("openid");
							EventBusEntity eventbus = new EventBusEntity();
							// Subscribers get the whole re-decoded JSON string under event type
							// 200000090; the parsed fields are only used for the log line.
							eventbus.setType(200000090);
							eventbus.setMessage(str);
							EventBus.getDefault().post(eventbus);
							L.i(TAG, "--->>>nickname"+nickname+",sex:"+sex+
									",headimgurl:"+headimgurl+",openid:"+openid);
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							finish();
						}
						break;
					case 2:
						try {
							ToastUtil.makeText(WXEntryActivity.this,
									getResources().getString(R.string.app_network_error),Toast.LENGTH_SHORT).show();
							finish();							
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
				}
			});
		getUserServer.execute();
	}
}
