/*
 * Handles a Weex request to open a detail page or to encrypt or decrypt data for the script.
 * action copies the present arguments into instance fields and builds the reward settings and
 * coordinates. It then branches on ht_type: "404" encrypts data_json, "405" decrypts it, and any
 * other type opens a page through Utils.jumpActivity with a GGList. requestJsMethed reports state
 * "1" or "2", attaches whichever text the branch produced, and clears both afterward. When a key
 * is absent, the field keeps its value from an earlier call on the same instance.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;
import com.dj.zigonglanternfestival.network.CheckUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Utils;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：js 调用进资讯页面
 */

public class WeexLDPForwardHelper {
    private String ht_id;//详情的 id
    private String ht_type;
    private String title;
    private String wap_link;//分享 wap_link
    private String data_json;//详情字符串
    /**
     * Results of the "405" and "404" branches respectively; requestJsMethed sends whichever is
     * non-empty and then resets both to null.
     */
    private String decodeJson;
    private String encodeFinalJson;

    private String is_questions_reward;//是否能够拍照
    private String illegal_common_content;//警告语
    private String tag_type;//标签有的 拍路口事故... 棉代表标签
    private String wztpdz;//是否需要上传图片
    private String is_publish_illegal_img_switch;
    private String longitude;
    private String latitude;
    /**
     * Static; replaced when is_questions_reward is "1" and cleared otherwise, so no page gets
     * an earlier call's settings.
     */
    private static RewardJsonDataEntity rewardJsonDataEntity;


    public static final String TAG = WeexLDPForwardHelper.class.getSimpleName();

    private Context context;
    private static JSCallback callback;

    public WeexLDPForwardHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void action(JSONObject object) {
        try {
            // Keys that are absent or JSON null are skipped, leaving the value from an earlier
            // call on this instance.
            if (!object.isNull("ht_id")) {
                ht_id = object.getString("ht_id");
            }
            if (!object.isNull("ht_type")) {
                ht_type = object.getString("ht_type");
            }
            if (!object.isNull("title")) {
                title = object.getString("title");
            }
            if (!object.isNull("wap_link")) {
                wap_link = object.getString("wap_link");
            }
            if (!object.isNull("data_json")) {
                data_json = object.getString("data_json");
            }

            //追加问大家提问权限
            addQuestionTalk(object);

            //为违章点添加
            addIllegalHighTrafficConditions(object);

            //根据不同的 type 执行不同的 逻辑
            if (ht_type.equals("404")) {
                //http 请求中的参数需要加密
                String djKey = Utils.getDjkey();
                L.i(TAG, "---> yb djKey:" + djKey);
                // data_json must be a JSON object string; a string that parses to anything else
                // fails here, and the catch replies with state "2".
                Map<String ,String> maps = (Map<String, String>) JSON.parse(data_json);
                Map<String ,String> encodeMaps=CheckUtil.dealFormatHttp(context,maps,0);
                Map<String, String> encodeMapNew = CheckUtil.addCommonParameter(encodeMaps,djKey);
                // The reply text is "djkey=" plus the key, then "post=" plus the encrypted JSON of
                // the parameter map, with no separator between the two parts.
                encodeFinalJson = "djkey=" + djKey + "post=" + Utils.getKeyGeneratorEnc1(JSON.toJSONString(encodeMapNew));//加密
            }else if (ht_type.equals("405")) {
                //解密
                decodeJson = Utils.getKeyGeneratorDec1(data_json);//解密
            }else {
                // Other types open a page, and the coordinates and reward settings gathered above
                // travel in the GGList.
                GGList ggList = new GGList();
                ggList.setHt_type(ht_type);
                ggList.setHt_id(ht_id);
                ggList.setTitle(title);
                ggList.setWap_link(wap_link);
                ggList.setLatitude(latitude);
                ggList.setLongitude(longitude);
                ggList.setRewardJsonDataEntity(rewardJsonDataEntity);
                L.i(TAG, "--->>>reward_json_data:" + (rewardJsonDataEntity != null ? rewardJsonDataEntity.toString() : "NULL!"));
                L.i(TAG, "--->>>ggList:" + ggList.toString());
                Utils.jumpActivity(context, "", ggList);
            }

            // Reached only when no step threw, so state "1" means the chosen branch completed.
            requestJsMethed("true");
        } catch (Exception e) {
            // Any failure, including a null ht_type, is printed and JS gets a failure reply.
            e.printStackTrace();
            requestJsMethed("false");
        }
    }

    private void addIllegalHighTrafficConditions(JSONObject object) {

        //经度
        try {
            // getString throws when the key is missing, so longitude or latitude then keep their
            // previous values.
            longitude = object.getString("longitude");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //纬度
        try {
            latitude = object.getString("latitude");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addQuestionTalk(JSONObject object) {
        //是否拍照
        try {
            // optString returns an empty string for a missing key instead of throwing, so the
            // reward check below then takes the clearing branch.
            is_questions_reward = object.optString("is_questions_reward");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //警告语
        try {
            // The remaining keys use getString, so a missing one leaves the field from an earlier
            // call.
            illegal_common_content = object.getString("illegal_common_content");

        } catch (Exception e) {
            e.printStackTrace();
        }

        //标签 路痴... 相当于 b title
        try {
            tag_type = object.getString("tag_type");

        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否需要上传图片
        try {
            wztpdz = object.getString("wztpdz");

        } catch (Exception e) {
            e.printStackTrace();
        }
        //违章图片发布开关
        try {
            is_publish_illegal_img_switch = object.getString("is_publish_illegal_img_switch");

        } catch (Exception e) {
            e.printStackTrace();
        }

        //检查是否初始化 --》默认返回信息
        if (!TextUtils.isEmpty(is_questions_reward) && is_questions_reward.equals("1")) {
            // When the script sends no warning text and a global entity is configured, that shared
            // object is reused as is rather than copied.
            if (TextUtils.isEmpty(illegal_common_content) && ZiGongConfig.rewardJsonDataEntity!=null) {
                rewardJsonDataEntity = ZiGongConfig.rewardJsonDataEntity;
            } else {
                // Otherwise a fresh entity takes each non-empty script value, and for an empty one
                // it keeps the entity's own getter value.
                rewardJsonDataEntity = new RewardJsonDataEntity();
                rewardJsonDataEntity.setIllegal_common_content(!TextUtils.isEmpty(illegal_common_content) ? illegal_common_content : rewardJsonDataEntity.getIllegal_common_content());
                rewardJsonDataEntity.setIs_publish_illegal_img_switch(!TextUtils.isEmpty(is_publish_illegal_img_switch) ? is_publish_illegal_img_switch : rewardJsonDataEntity.getIs_publish_illegal_img_switch());
                rewardJsonDataEntity.setTag_type(!TextUtils.isEmpty(tag_type) ? tag_type : rewardJsonDataEntity.getTag_type());
                rewardJsonDataEntity.setWztpdz(!TextUtils.isEmpty(wztpdz) ? wztpdz : rewardJsonDataEntity.getWztpdz());
                rewardJsonDataEntity.setIs_questions_reward(!TextUtils.isEmpty(is_questions_reward) ? is_questions_reward : rewardJsonDataEntity.getIs_questions_reward());
            }
        } else {
            rewardJsonDataEntity = null;
        }
    }

    public void requestJsMethed(String state) {
        try {
            JSONObject json = new JSONObject();
            json.put("id_type", "Android");//必须
            // Only the exact string "true" maps to "1"; anything else, including "false", maps to
            // "2".
            if (state.equals("true")) {
                //状态码为1标识跳转成功，2为失败
                json.put("state", "1");
            } else {
                json.put("state", "2");
            }
            if (!TextUtils.isEmpty(encodeFinalJson)) {
                json.put("data_json", encodeFinalJson);
            }
            // If both texts were set, the decrypted one wins because it is put second under the
            // same key.
            if (!TextUtils.isEmpty(decodeJson)) {
                json.put("data_json", decodeJson);
            }
            if (callback != null) {
                callback.invoke(json.toString());
            }
            // Cleared after each reply so a later call on this instance does not resend old data.
            encodeFinalJson = null;
            decodeJson = null;

            Log.i(TAG, "--->>>onEventMainThread r1:" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
