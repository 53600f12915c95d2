package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;

public class PersonInfoViewSetUtils {
    private static final String TAG=PersonInfoViewSetUtils.class.getSimpleName();
    /**
     * 是否是交警或者运维身份的标记
     */

    public static final String IS_SERVICE = "1";// 运维
    /**
     * IS_MASTER and TRAFFIC_MASTER share "2", and IS_SERVICE and BIND_DRIVER share "1". Checks
     * against either name match the same value.
     */
    public static final String IS_MASTER = "2";// 交警

    /**
     * 1.普通用户:0
     * 2.已绑定用户:1
     * 3.交警:2
     * 4.背景认证 3
     * 5.人脸认証：4
     * 6.绑定·实名认证 5
     */
    public static final String IS_COMMED = "0";//普通用户
    public static final String BIND_DRIVER = "1";//已绑定
    public static final String TRAFFIC_MASTER = "2";//交警
    public static final String BACKGROUND_ATTESTATION = "3";//背景认证
    public static final String FACE_AUTHENTICATION = "4";//人脸认証
    public static final String FACE_AUTHENTICATION_AND_BIND_DRIVER = "5";//绑定·实名认证




    /**
     * 1.普通用户:0
     * 2.已绑定用户:1
     * 3.交警:2
     * 4.背景认证 3
     * 5.人脸认証：4
     * 6.绑定·实名认证 5
     * 自己的身份为交警时显示可点击的样式
     *
     * @param iv_talk_nick
     * @param child_text
     * @param child_iamge
     * @param otherUserType
     * @param context
     */
    public static void setPersonInfoViewIconByUserType(View iv_talk_nick,
                                                       TextView child_text, ImageView child_iamge, String otherUserType, final Context context, final String userId) {
        // Only when the current user's stored USER_TYPE is "2" do types "1" and "5" get orange
        // text, a " >>" suffix and a click through to that user's info page. Otherwise every badge
        // has white text and no click handler.
        if (SharedPreferencesUtil.getString("USER_TYPE")
                .equals(TRAFFIC_MASTER)) {
            // otherUserType must be non-null, because equals is called on it without an empty
            // check. Unknown types hide the badge with INVISIBLE, so it keeps its space.
            if (otherUserType.equals(IS_MASTER)) {

                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_police);
                child_text.setText("认证交警");
                child_text.setTextColor(context.getResources().getColor(R.color.white));

            } else if (otherUserType.equals(BIND_DRIVER)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("已绑定  >>");
                child_text.setTextColor(context.getResources().getColor(R.color._orange));
                // No branch clears a click listener set earlier, so a reused view keeps the
                // listener from a previous bind.
                whenClickFatherView(iv_talk_nick, context, userId);


            } else if (otherUserType.equals(BACKGROUND_ATTESTATION)) {
                // Type "3" shares the orange bound label but gets no suffix and no click handler.
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("已绑定");
                child_text.setTextColor(context.getResources().getColor(R.color._orange));

            } else if (otherUserType.equals(FACE_AUTHENTICATION)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("实名认证");
                child_text.setTextColor(context.getResources().getColor(R.color.white));
            } else if (otherUserType.equals(FACE_AUTHENTICATION_AND_BIND_DRIVER)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("已绑定·实名认证  >>");
                child_text.setTextColor(context.getResources().getColor(R.color._orange));
                whenClickFatherView(iv_talk_nick, context, userId);

            } else {
                iv_talk_nick.setVisibility(View.INVISIBLE);
            }
        } else {
            if (otherUserType.equals(IS_MASTER)) {

                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_police);
                child_text.setText("认证交警");
                child_text.setTextColor(context.getResources().getColor(R.color.white));

            } else if (otherUserType.equals(BIND_DRIVER)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("已绑定");
                child_text.setTextColor(context.getResources().getColor(R.color.white));

            } else if (otherUserType.equals(BACKGROUND_ATTESTATION)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("已绑定");
                child_text.setTextColor(context.getResources().getColor(R.color.white));

            } else if (otherUserType.equals(FACE_AUTHENTICATION)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("实名认证");
                child_text.setTextColor(context.getResources().getColor(R.color.white));
            } else if (otherUserType.equals(FACE_AUTHENTICATION_AND_BIND_DRIVER)) {
                iv_talk_nick.setVisibility(View.VISIBLE);
                child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
                child_text.setText("已绑定·实名认证");
                child_text.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                iv_talk_nick.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static void whenClickFatherView(View iv_talk_nick, final Context context, final String userId) {
        // With an empty userId no listener is set, and the view keeps whatever listener it had.
        if (!TextUtils.isEmpty(userId)){
            iv_talk_nick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String  token = Utils.getToken(context);
                    // The page URL carries the current token and the other user's id as query
                    // parameters.
                    String url = ZiGongConfig.BASEURL + "/wap/user_info.php?token=" + token + "&userid=" + userId ;
                    BaseWebViewUtils.startBaseWebViewActivity(context, url, "", false, null);

                }
            });
        }

    }


    /**
     * 1.普通用户:0
     * 2.已绑定用户:1
     * 3.交警:2
     * 4.背景认证 3
     * 5.人脸认証：4
     * 6.绑定·实名认证 5
     *
     * @param iv_talk_nick
     * @param child_text
     * @param child_iamge
     * @param context
     * @param otherUserType
     */
    public static void setPersonInfoViewIconByUserType(View iv_talk_nick,
                                                       TextView child_text, ImageView child_iamge, final Context context, String otherUserType) {

        // Same mapping as the non-police branch of the overload above: all badges are white and
        // none are clickable. A null type throws NullPointerException.
        if (otherUserType.equals(IS_MASTER)) {
            iv_talk_nick.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_police);
            child_text.setText("认证交警");
            child_text.setTextColor(context.getResources().getColor(R.color.white));

        } else if (otherUserType.equals(BIND_DRIVER)) {
            iv_talk_nick.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
            child_text.setText("已绑定");
            child_text.setTextColor(context.getResources().getColor(R.color.white));

        } else if (otherUserType.equals(BACKGROUND_ATTESTATION)) {
            iv_talk_nick.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
            child_text.setText("已绑定");
            child_text.setTextColor(context.getResources().getColor(R.color.white));

        } else if (otherUserType.equals(FACE_AUTHENTICATION)) {
            iv_talk_nick.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
            child_text.setText("实名认证");
            child_text.setTextColor(context.getResources().getColor(R.color.white));
        } else if (otherUserType.equals(FACE_AUTHENTICATION_AND_BIND_DRIVER)) {
            iv_talk_nick.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
            child_text.setText("已绑定·实名认证");
            child_text.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            iv_talk_nick.setVisibility(View.INVISIBLE);
        }

    }

    public static void setPersonInfoViewIconByUserType(ImageView child_iamge,final Context context,String otherUserType) {

        // Unlike the other overloads, empty or null input is handled here by hiding the icon.
        // Unknown types also use GONE, so the icon takes no space.
        if (TextUtils.isEmpty(otherUserType)){
            child_iamge.setVisibility(View.GONE);
            return;
        }
        // "2" gets the police icon, and "1", "3", "4" and "5" share the bound-driver icon. "0"
        // falls through to GONE.
        if (otherUserType.equals(IS_MASTER)) {
            child_iamge.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_police);

        } else if (otherUserType.equals(BIND_DRIVER)) {
            child_iamge.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);

        } else if (otherUserType.equals(BACKGROUND_ATTESTATION)) {
            child_iamge.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);

        } else if (otherUserType.equals(FACE_AUTHENTICATION)) {
            child_iamge.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);
        } else if (otherUserType.equals(FACE_AUTHENTICATION_AND_BIND_DRIVER)) {
            child_iamge.setVisibility(View.VISIBLE);
            child_iamge.setBackgroundResource(R.drawable.ic_person_bind_driver);

        } else {
            child_iamge.setVisibility(View.GONE);
        }

    }

    public static void setPandaServiceOrMasterTextViewVisible(TextView tv_channel_service, Context context, String is_custom_service, String user_type) {
        // Hidden when both values are empty.
        if (TextUtils.isEmpty(is_custom_service) && TextUtils.isEmpty(user_type)) {
            tv_channel_service.setVisibility(View.GONE);
            return;
        }

        // user_type "2" is checked first, so a traffic-police user shows 交警 even when
        // is_custom_service is also set.
        if (!TextUtils.isEmpty(user_type) && user_type.equals(TRAFFIC_MASTER)) {
            tv_channel_service.setVisibility(View.VISIBLE);
            tv_channel_service.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
            tv_channel_service.setTextColor(Color.parseColor("#fc823f"));
            tv_channel_service.setText("交警");
        } else if (!TextUtils.isEmpty(is_custom_service) && is_custom_service.equals(IS_SERVICE)) {
            tv_channel_service.setVisibility(View.VISIBLE);
            tv_channel_service.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
            tv_channel_service.setTextColor(Color.parseColor("#fc823f"));
            tv_channel_service.setText("客服");
        } else if (!TextUtils.isEmpty(is_custom_service) && is_custom_service.equals(IS_MASTER)) {
            tv_channel_service.setVisibility(View.VISIBLE);
            tv_channel_service.setBackgroundResource(R.drawable.shape_message_list_nick_master_bg_hollow);
            tv_channel_service.setTextColor(Color.parseColor("#fc823f"));
            tv_channel_service.setText("主持");
        } else {
            tv_channel_service.setVisibility(View.GONE);
        }

    }


}
