/*
 * Static helpers for the talk-room screens: they open the post page and share what it returns, and
 * build pressed/normal image selectors from drawables or URLs. They also send the stored location,
 * keep gift data in preferences and insert users into the room's user list by rank. The URL
 * version of setImage finishes through the drawable version, which posts to the view so it can be
 * called from the download thread it starts.
 */
package com.jallerel.talkback.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.PublishCommonTalkActivity;
import com.dj.zigonglanternfestival.PublishTalkActivity;
import com.dj.zigonglanternfestival.info.RewardList;
import com.dj.zigonglanternfestival.question.reward.holder.RewardLocationUpdate;
import com.dj.zigonglanternfestival.utils.PrivacySettingUtils;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Util {
    public static String TAG = "talkback.utils.Util";
    /**
     * Request code passed to startActivityForResult when the post page is opened, so the caller's
     * result handler can recognise that return.
     */
    public static final int TALKPANDA_TALK_REQUEST_CODE = 0x435;

    /**
     * 从 发帖activity 跳转回来
     *
     * @param data
     * @param activity
     */
    public static void jumpPublishTalkActivityFromResult(Intent data, Context activity) {
        // Expects "new_talk" to hold title and content, then either image and widget id (four
        // entries) or just widget id (three entries); e.g. ["T","C","id"] leaves image null.
        List<String> getLists = data.getStringArrayListExtra("new_talk");
        Log.i(TAG, "data --->  " + getLists);
        if (getLists == null || getLists.size() <= 0) {
            return;
        }
        String titile = getLists.get(0);
        String content = getLists.get(1);
        String image = null;
        String page_widgetid = null;
        if (getLists.size() == 4) {
            image = getLists.get(2);
            page_widgetid = getLists.get(3);
        } else {
            page_widgetid = getLists.get(2);
        }
        String title = "快把话题分享到微信，可在钱包中赚取更多积分";
        ShardSDKUtil.showShare(activity, titile, content, image, page_widgetid, title);

    }

    /**
     * 从频道页面 跳转到 发贴页面
     */
    public static void jumpPublishTalkActivityFromChannal(RewardList mRewardList, String avatar, Context activity, String can_question_reward) {
        Intent broadIntent;
        // can_question_reward must not be null; "0" opens the common post page, and any other
        // value opens the reward post page.
        if (can_question_reward.equals("0")) {
            broadIntent = new Intent(activity, PublishCommonTalkActivity.class);
        } else {
            broadIntent = new Intent(activity, PublishTalkActivity.class);
        }
        if (RewardLocationUpdate.isMustPositionUpdate(mRewardList, avatar)) {
            broadIntent.putExtra("must_position", "1");
        } else {
            broadIntent.putExtra("must_position", "0");
        }
        broadIntent.putExtra("pageid", mRewardList.getPageid());
        broadIntent.putExtra("channalId", "" + TalkOP.getInstance(activity).getChannelId());
        broadIntent.putExtra("can_question_reward", can_question_reward);
        ((Activity) activity).startActivityForResult(broadIntent, TALKPANDA_TALK_REQUEST_CODE);

    }

    @SuppressLint("NewApi")
    public static void setImage(final ImageView view, Drawable normal, Drawable press) {
        // Nothing happens without a view or when both drawables are null; either drawable alone is
        // enough.
        if (view == null || (normal == null && press == null)) {
            return;
        }
        final StateListDrawable drawable = new StateListDrawable();
        // Pressed is added first because a StateListDrawable uses the first matching entry, and
        // the empty state set added next matches every state; in the reverse order the pressed
        // image would never show.
        if (press != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, press);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        // Posted to the view so the drawable is applied on the UI thread, even when this is called
        // from the download thread below.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(drawable);
            }
        });

    }

    public static void setImage(final ImageView view, final String normalUrl, final String pressUrl) {
        if (view == null || (normalUrl == null && pressUrl == null)) {
            return;
        }
        Drawable normal = null;
        Drawable press = null;
        // Tries the loader's disc cache first; a cached file is decoded directly into a drawable.
        File file = ImageLoader.getInstance().getDiscCache().get(normalUrl);
        if (file != null) {
            normal = BitmapDrawable.createFromPath(file.getAbsolutePath());
        }

        File file2 = ImageLoader.getInstance().getDiscCache().get(pressUrl);
        if (file2 != null) {
            press = BitmapDrawable.createFromPath(file2.getAbsolutePath());
        }

        // 判断是否下载完成
        if ((press == null && !isEmpty(pressUrl)) || (normal == null && !isEmpty(normalUrl))) {
            if ((normal == null && !isEmpty(normalUrl))) {
                ImageLoader.getInstance().loadImage(normalUrl, null);
            }
            if ((press == null && !isEmpty(pressUrl))) {
                ImageLoader.getInstance().loadImage(pressUrl, null);
            }

            new Thread() {
                @Override
                public void run() {
                    // These locals start null, so the thread downloads every non-empty URL itself,
                    // including one the cache already supplied.
                    Drawable normal = null;
                    Drawable press = null;
                    if (normal == null && !isEmpty(normalUrl)) {
                        try {
                            normal = createFromUrl(normalUrl, "normal.png");
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (press == null && !isEmpty(pressUrl)) {
                        try {
                            press = createFromUrl(pressUrl, "press.png");
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The selector is set only once every non-empty URL has produced a drawable;
                    // if a download fails, the view is left unchanged.
                    if ((press != null || isEmpty(pressUrl)) && (normal != null || isEmpty(normalUrl))) {
                        setImage(view, normal, press);
                    }
                }
            }.start();


        } else {
            // Both images came from the cache or have an empty URL, so the selector is set without
            // a network request.
            setImage(view, normal, press);
        }
    }

    private static Drawable createFromUrl(String url, String srcName) throws IOException {
        // The stream is closed in finally, even when decoding throws.
        InputStream is = new URL(url).openStream();
        try {
            return Drawable.createFromStream(is, srcName);
        } finally {
            is.close();
        }
    }

    /**
     * Only null and "" count as empty; whitespace does not.
     */
    public static boolean isEmpty(String string) {
        return string == null || string.equals("");
    }

    public static void privacySetting(Context activity) {
        // Does nothing outside a room; the room data comes from TalkOP.
        if (TalkOP.getInstance(activity).getRoomData() != null) {
            String sd = SharedPreferencesUtil.getString("sd");
            String lat = SharedPreferencesUtil.getString("latitude");
            String lng = SharedPreferencesUtil.getString("longitude");
            double tmpNumLat = 0;
            double tmpNumLng = 0;
            float tmpSd = 0;
            try {
                if (!TextUtils.isEmpty(lat))
                    tmpNumLat = Double.parseDouble(lat);
                if (!TextUtils.isEmpty(lng))
                    tmpNumLng = Double.parseDouble(lng);
                if (!TextUtils.isEmpty(sd))
                    tmpSd = Float.parseFloat(sd);
                // The speed string is 3600 × sd / 1000, so a stored sd of "10" sends "36.0".
                // Missing values stay 0. If any stored value fails to parse, the catch skips the
                // send entirely.
                TalkOP.getInstance(activity).sendLocation(tmpNumLat, tmpNumLng, 3600f * tmpSd / 1000f + "", PrivacySettingUtils.isLocationUpdate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setGiftData(Context context, String data) {
        // Stored under key "gift_data" in a private preferences file of the same name; commit
        // writes synchronously.
        SharedPreferences sp = context.getSharedPreferences("gift_data", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("gift_data", data).commit();
    }

    public static String getGiftData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gift_data", Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored.
        return sp.getString("gift_data", "");
    }

    /**
     * 获取json相关的错误
     *
     * @param act
     */
    public static void toastJsonError(Context act) {
        if (act != null) {
            ToastUtil.makeText(act, act.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 给用户列表添加数据
     */
    public static void addUser(UserData userData, List<UserData> userList, List<Integer> serviceUsers, List<Integer> roomMasters) {
        // An empty list simply receives userData. When userList has entries, serviceUsers and
        // roomMasters must be non-null, because both are queried below.
        if (userList == null || userList.size() <= 0) {
            if (userList == null) {
                userList = new ArrayList<UserData>();
            }
            userList.add(userData);
        } else {
            // A service user goes in front of the first entry that is not a room master, that is,
            // after the leading masters, or at the end if every entry is a master.
            if (serviceUsers.contains(userData.getUid())) {
                boolean isadd = false;
                for (int i = 0; i < userList.size(); i++) {
                    if (!roomMasters.contains(userList.get(i).getUid())) {
                        userList.add(i, userData);
                        isadd = true;
                        break;
                    }
                }
                if (!isadd) {
                    userList.add(userData);
                }
                return;
            }
            if (roomMasters.contains(userData.getUid())) {
                // A room master always goes to the front.
                userList.add(0, userData);
            } else {
                //是否添加
                boolean isadd = false;
                // A missing vip_type stays 0; an unparsable one is logged and also treated as 0.
                int vip_type = 0;
                try {
                    if (userData.getVip_type() != null && !userData.getVip_type().equals("")) {
                        vip_type = Integer.valueOf(userData.getVip_type());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Masters and service users are skipped. A non-empty vip_type above 0 goes before
                // the first other entry. One of 0 or below goes before the first other entry whose
                // own vip_type is 0 or below. An empty vip_type is never inserted here, so it is
                // appended. E.g. [master A, service B, C vip 2, D vip 0] plus E vip "0" lands at
                // index 3, before D.
                for (int i = 0; i < userList.size(); i++) {
                    if (!roomMasters.contains(userList.get(i).getUid()) && !serviceUsers.contains(userList.get(i).getUid())) {
                        if (userData.getVip_type() != null && !userData.getVip_type().equals("")) {
                            if (vip_type > 0) {
                                userList.add(i, userData);
                                isadd = true;
                                break;
                            } else {
                                int cvip_type = 0;
                                try {
                                    if (userList.get(i).getVip_type() != null && !userList.get(i).getVip_type().equals("")) {
                                        cvip_type = Integer.valueOf(userList.get(i).getVip_type());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cvip_type <= 0) {
                                    userList.add(i, userData);
                                    isadd = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!isadd) {
                    userList.add(userData);
                }
            }
        }
    }
}
