/*
 * Static helpers that set user badges in channel views using the current room's data held by
 * TalkOP. A user's role is decided by whether their uid appears in the room's host list or
 * traffic-service list. The string constants name background styles and user-type codes that
 * callers can pass around.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.L;

import java.util.List;

public class ChannalViewSetUtils {

    public static final String TYPE_SHOW_BG_SOLID = "TYPE_SHOW_BG_SOLID";//实心背景
    public static final String TYPE_SHOW_BG_HOLLOW = "TYPE_SHOW_BG_HOLLOW";//空心背景

    public static final String BIND_DRIVER="1";//绑定车主
    public static final String TRAFFIC_MASTER="2";//交通大师
    public static final String BACKGROUND_AUTHENTICATION="3";//背景认证
    public static final String FACE_AUTHENTICATION="4";//人脸认证

    public static final String FACE_AUTHENTICATION_AND_BIND_DRIVER="5";//人脸认证和绑定车主

    private static final String TAG = ChannalViewSetUtils.class.getSimpleName();


    /**
     * 处理是否显示交通大师或绑定车主
     *
     * @param iv_talk_nick
     * @param userData
     */
    public static void setTrafficIconAndBindDriverIconByUserType(View iv_talk_nick, UserData userData) {
    }


    /**
     * 设置交通大师的图标
     *
     * @param context
     * @param userData
     */
    public static void setPandaServiceOrMasterTextViewVisible(final Context context, UserData userData, TextView tv_nick_master_left, String showType) {

    }


    /**
     * 设置主持人的图标
     *
     * @param context
     * @param userData
     */
    public static void setPandaServiceOrMasterImageViewVisible(final Context context, UserData userData, ImageView tv_nick_master_left, String showType) {

        // A null user hides the badge. A non-null user with no room data leaves the badge as it
        // was.
        if(userData!=null) {

            if (TalkOP.getInstance(context).getRoomData() != null) {
                    if (!TextUtils.isEmpty(userData.getUser_type())) {
                        String user_type = userData.getUser_type();
                    }
                    // contains boxes the int uid, so the list is matched by Integer value
                    // equality.
                    List<Integer> serviceUsers = TalkOP.getInstance(context).getRoomData().getMaster();//获取主持人的 id列表
                    List<Integer> guerstUsers = TalkOP.getInstance(context).getRoomData().getGuestsList();//获取嘉宾的 id列表
                    int currentUserId = userData.getUid();
                    // Hosts get the ic_channal_zc background and VISIBLE; everyone else gets GONE,
                    // so a view shown before is reset.
                    if (serviceUsers.contains(currentUserId)) {
                        //跟接口返回的，当前用户ID相同
                        tv_nick_master_left.setVisibility(View.VISIBLE);
                        tv_nick_master_left.setBackgroundResource(R.drawable.ic_channal_zc);
                        L.i(TAG, "--->>>主持人");

                    } else {
                        L.i(TAG, "--->>>serviceUsers NULL 2");
                        tv_nick_master_left.setVisibility(View.GONE);

                    }

                }
        }else {
            L.i(TAG, "--->>>serviceUsers NULL 3");
            //默认普通人 用户
            tv_nick_master_left.setVisibility(View.GONE);
        }

    }

    /**
     * 判断是否是交通大师
     */
    public static boolean  checkIsHavaTrafficServiceByCurrentUserId(Context context, int currentUserId){
        // Returns false when the room data or the service list is null, or when the uid is not in
        // the list.
        boolean isHaveTrafficService=false;
        if(TalkOP.getInstance(context).getRoomData()!=null) {
            List<Integer> serviceUsers = TalkOP.getInstance(context).getRoomData().getServiceUsers();//获取交通大师的 id列表
            if (serviceUsers != null) {

                for (Integer st : serviceUsers) {
                    // intValue compares by value; using == on two Integer objects would match only
                    // for cached small values.
                    if (st.intValue() == currentUserId) {
                        //跟接口返回的，当前用户ID相同
                        isHaveTrafficService=true;
                        L.i(TAG, "--->>>userId:" + st + ",currentUserId:" + currentUserId);
                        // Stops at the first match, so duplicate ids in the list do not change the
                        // result.
                        break;
                    }
                }
            }
        }
        return isHaveTrafficService;

    }


    /**
     * 设置用户普通标记
     *
     * @param imageView
     * @param userData
     */
    public static void setPersonVipType(Context context, ImageView imageView, UserData userData){
        if(userData!=null) {
            String vip_type = userData.getVip_type();
            L.i(TAG,"--->>>vipType:"+vip_type);

        }
    }



}
