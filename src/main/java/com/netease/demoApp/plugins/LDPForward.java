/*
 * Bridges the web page's "wap_forward" call to native code. execute first reads the
 * reward-question and coordinate parameters, then acts on ht_type: "404" encrypts data_json for
 * upload, "405" decrypts it, and any other value builds a GGList and opens a screen through
 * Utils.jumpActivity. The reply to JS is built by the static requestJsMethed, which reads the
 * static fields execute has just set (isUpLoad, encodeFinalJson, decodeJson, callbackContext). For
 * that reason execute must run before either static reply method can reach a page.
 */
package com.netease.demoApp.plugins;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPForward extends LDJSPlugin{
	/**
	 * Set only for ht_type "404", and cleared after every reply from requestJsMethed.
	 */
	private  static  String encodeFinalJson;//再次包装过的json
	private  static  String decodeJson;//直接解密后的json
	/**
	 * Reset to false at the start of each "wap_forward" call. It becomes true only when "404" or
	 * "405" arrives with a non-empty data_json.
	 */
	private  static  boolean isUpLoad;//是否需要回传data_json
	/**
	 * Static, so the most recent execute call on any instance decides which page the static reply
	 * methods answer.
	 */
	private  static LDJSCallbackContext callbackContext;
	public static final String TAG = LDPForward.class.getSimpleName();
	private String ht_type;//ht_type：404=加密上传数据 405=解密读取数据
	private String latitude;//纬度
	private String longitude;//经度
	private static final String keyStr="JALLEREL5LMUQC436IM";
	/**
	 * Rebuilt or set to null on every call by addQuestionTalk, then attached to the GGList in the
	 * default branch.
	 */
	private static RewardJsonDataEntity rewardJsonDataEntity;//悬赏问答数据
	@Override
	public boolean execute(String realMethod, LDJSParams args,
			LDJSCallbackContext callbackContext) throws JSONException {
		boolean ret=false;
		Log.i(TAG,"--->>>realMethod:"+realMethod);
		this.callbackContext=callbackContext;
		if(realMethod.equals("wap_forward")){
			ret=true;
			String ht_id=(String) args.jsonParamForkey("ht_id");
			ht_type=(String) args.jsonParamForkey("ht_type");
			String title=(String) args.jsonParamForkey("title");
			String wap_link=(String) args.jsonParamForkey("wap_link");
			// Both readers run before the ht_type branch because the default branch copies
			// rewardJsonDataEntity, latitude and longitude into the GGList.
			addQuestionTalk(args);
			addIllegalHighTrafficConditions(args);
			String data_json=(String) args.jsonParamForkey("data_json","");
			isUpLoad=false;
			if (ht_type.equals("404")) {
				if (!TextUtils.isEmpty(data_json)) {
					isUpLoad=true;
					String djKey = Utils.getDjkey();
					// fastjson parses data_json into a key/value map, so the client is expected to
					// send a JSON object here.
					Map<String, String> maps = (Map) JSON.parse(data_json);//客户端传参json字符串
					//把post参数处理成Encode后的
					Map<String, String> encodeMaps = CheckUtil.dealFormatHttp(webView.getContext(), maps, 0);
					//添加公共参数后的参数集合
					Map<String, String> encodeMapNew = CheckUtil.addCommonParameter(encodeMaps,djKey);
					// The result has the form "djkey=<key>post=<encrypted JSON>". There is no
					// separator between the key and "post=", and the encrypted part is the
					// formatted parameters plus the common parameters.
					encodeFinalJson="djkey="+djKey+"post="+Utils.getKeyGeneratorEnc1(JSON.toJSONString(encodeMapNew));
				}
			}else if(ht_type.equals("405")){
				if (!TextUtils.isEmpty(data_json)) {
					isUpLoad=true;
					// Only the decrypted text is kept. Unlike "404", it is not re-wrapped with
					// djkey.
					decodeJson=Utils.getKeyGeneratorDec1(data_json);
				}
			}else{
				GGList ddlt=new GGList();
				ddlt.setHt_type(ht_type);
				ddlt.setHt_id(ht_id);
				ddlt.setTitle(title);
				ddlt.setWap_link(wap_link);
				ddlt.setLatitude(latitude);
				ddlt.setLongitude(longitude);
				ddlt.setRewardJsonDataEntity(rewardJsonDataEntity);
				L.i(TAG, "--->>>reward_json_data:"+(rewardJsonDataEntity!=null?rewardJsonDataEntity.toString():"NULL!"));
				L.i(TAG, "--->>>ggList:" + ddlt.toString());
				Utils.jumpActivity(webView.getContext(),"", ddlt);
			}
			// Every ht_type except "124" gets an immediate success reply, carrying data_json when
			// isUpLoad is set. For "124" this method sends no reply.
			if (!ht_type.equals("124")) {
				requestJsMethed(true);
			}
		}
		return ret;
	}

	/**
	 * 读取悬赏问答参数
	 */
	private void addQuestionTalk(LDJSParams args) {
		String is_questions_reward=(String) args.jsonParamForkey("is_questions_reward");
		String illegal_common_content=(String) args.jsonParamForkey("illegal_common_content");
		String tag_type=(String) args.jsonParamForkey("tag_type");
		String wztpdz=(String) args.jsonParamForkey("wztpdz");
		String is_publish_illegal_img_switch=(String) args.jsonParamForkey("is_publish_illegal_img_switch");
		// Cleared first so reward data from an earlier call is never attached to a call that lacks
		// is_questions_reward="1".
		rewardJsonDataEntity=null;
		if(!TextUtils.isEmpty(is_questions_reward)&&is_questions_reward.equals("1")){
			// Example: with is_questions_reward="1", an empty illegal_common_content and a global
			// entity present in ZiGongConfig, that shared entity is reused. Otherwise a new entity
			// is filled field by field, and each field keeps its default when its parameter is
			// empty.
			if(TextUtils.isEmpty(illegal_common_content)&&ZiGongConfig.rewardJsonDataEntity!=null){
				rewardJsonDataEntity=ZiGongConfig.rewardJsonDataEntity;
			}else {
				rewardJsonDataEntity= new RewardJsonDataEntity();
				rewardJsonDataEntity.setIllegal_common_content(TextUtils.isEmpty(illegal_common_content)?rewardJsonDataEntity.getIllegal_common_content():illegal_common_content);
				rewardJsonDataEntity.setIs_publish_illegal_img_switch(TextUtils.isEmpty(is_publish_illegal_img_switch) ?rewardJsonDataEntity.getIs_publish_illegal_img_switch():is_publish_illegal_img_switch);
				rewardJsonDataEntity.setTag_type(TextUtils.isEmpty(tag_type)?rewardJsonDataEntity.getTag_type():tag_type);
				rewardJsonDataEntity.setWztpdz(TextUtils.isEmpty(wztpdz)?rewardJsonDataEntity.getWztpdz():wztpdz);
				rewardJsonDataEntity.setIs_questions_reward(TextUtils.isEmpty(is_questions_reward)?rewardJsonDataEntity.getIs_questions_reward():is_questions_reward);
			}
		}
	}

	/**
	 * 读取经纬度参数
	 */
	private void addIllegalHighTrafficConditions(LDJSParams args) {
			// A failure while reading is only printed. In that case longitude and/or latitude keep
			// the values from the previous call.
			try{
				longitude=(String) args.jsonParamForkey("longitude");
				latitude=(String) args.jsonParamForkey("latitude");
			}catch (Exception e){
				e.printStackTrace();
			}
	}
	/**
	 *面向JS回调
	 * @param state true：操作成功(1) false：操作失败(2)
	 */
	public static void requestJsMethed(boolean state) {
		try {
			JSONObject r1 = new JSONObject();
			r1.put("id_type", "Android");
			if(state)
			r1.put("state", "1");
			else
			r1.put("state","2");
			// At most one of the two strings is normally set per call. If both were non-empty,
			// decodeJson would win because it is written second.
			if(isUpLoad){
				if (!TextUtils.isEmpty(encodeFinalJson)) {
					r1.put("data_json", encodeFinalJson);
				}
					if(!TextUtils.isEmpty(decodeJson)){
						r1.put("data_json", decodeJson);
				}
			}
			if(callbackContext!=null)callbackContext.success(r1);
		    // Cleared after replying so a later reply, for example one triggered by "124", does
		    // not resend old data.
		    encodeFinalJson=null;
		    decodeJson= null;
			Log.i(TAG, "--->>>onEventMainThread r1:"+r1.toString()+",callbackContext:"+callbackContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 *面向JS回调
	 * @param state true：操作成功(1) false：操作失败(2)
	 * @param code_str 回传给JS的code_str
	 */
	public static void requestJsMethedByCodeStr(boolean state,String code_str) {
		// Sends the same envelope as requestJsMethed plus code_str. It never includes data_json
		// and clears no state.
		try {
			JSONObject r1 = new JSONObject();
			r1.put("id_type", "Android");
			r1.put("code_str", code_str);
			if(state)
				r1.put("state", "1");
			else
				r1.put("state","2");
			if(callbackContext!=null)callbackContext.success(r1);
			Log.i(TAG, "--->>>onEventMainThread r1:"+r1.toString()+",callbackContext:"+callbackContext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
