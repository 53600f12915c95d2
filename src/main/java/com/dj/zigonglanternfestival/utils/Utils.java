/*
 * Collects static helpers for the app. It holds setting-key and mode constants, string helpers
 * (URL query parsing, MD5 hex, distance labels, title trimming), bitmap helpers (video thumbnails,
 * scaling loaded images), token access, and many jump methods. Most jump methods find a class by
 * its full name at run time and invoke one of its static methods by reflection. Those reflective
 * calls catch any Exception and print it, so a missing class or method makes the call do nothing.
 * setImageUrl depends on zoomImg, and verifyToken depends on getToken.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.key.KeyGenerator;
import com.dj.zigonglanternfestival.info.GGList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class Utils {

    public static final String THEME = "theme";
    public static final String ISEMULATOR = "isemulator";
    public static final String ACTIVITYINDEX = "activityindex";
    public static final String JAM = "jamrecalculation";
    public static final String DEVIATION = "deviationrecalculation";
    public static final String TRAFFIC = "trafficbroadcast";
    public static final String CAMERA = "camerabroadcast";
    public static final String SCREEN = "screenon";
    public static final String DAY_NIGHT_MODE = "daynightmode";

    /**
     * These are boolean aliases. OPEN_MODE, NIGHT_MODE and YES_MODE are all true, and CLOSE_MODE,
     * DAY_MODE and NO_MODE are all false, so they compare equal by value whatever their names.
     */
    public static final boolean OPEN_MODE = true;
    public static final boolean CLOSE_MODE = false;

    public static final boolean DAY_MODE = false;
    public static final boolean NIGHT_MODE = true;
    public static final boolean NO_MODE = false;
    public static final boolean YES_MODE = true;

    // 新导航layout
    public static final int SIMPLEHUDNAVIE = 0;
    /**
     * With SIMPLEHUDNAVIE as 0, the navigation layout codes run from 0 to 3 without gaps.
     */
    public static final int EMULATORNAVI = 1;
    public static final int SIMPLEGPSNAVI = 2;
    public static final int SIMPLEROUTENAVI = 3;

    /**
     * 获取版本名称
     *
     * @param ctx
     * @return
     */
    public static String getVerName(Context ctx) {
        // It starts empty, so an empty string comes back when ctx is null or the package lookup
        // throws NameNotFoundException.
        String verName = "";
        if (ctx != null) {
            try {
                verName = ctx.getPackageManager().getPackageInfo(
                        ctx.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            L.i("", "--->>>ctx null");
        }
        return verName;
    }

    // 解析分享所带url到map
    public static HashMap<String, String> getMapByUrlParm(String shareUrl) {
        // Returns null for a null or empty URL, or for one without a '?' followed by text.
        // Otherwise it returns a map, which can be empty when no pair holds '='.
        if (shareUrl != null && !shareUrl.equals("")) {
            String[] share = shareUrl.split("\\?");
            if (share != null && share.length >= 2) {
                StringBuilder stringBuilder = new StringBuilder(shareUrl);
                String parms = stringBuilder.substring(share[0].length() + 1, shareUrl.length());
                L.i("Utils", "--->>>getMapByUrlParm:" + parms);
                String[] shareConStr = parms.split("&");
                if (shareConStr != null && shareConStr.length > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (String specific : shareConStr) {
                        // Pieces without '=' are skipped.
                        if (specific != null && specific.contains("=")) {
                            String[] shareItems = specific.split("=");
                            if (shareItems != null && shareItems.length > 0) {
                                // The key is the text before the first '=' and the value is
                                // everything after it, so "b=c=d" maps b to "c=d". A repeated key
                                // keeps its last value.
                                map.put(shareItems[0], specific.substring(
                                        shareItems[0].length() + 1, specific.length()));
                            }
                        }
                    }
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * 跳转到个人信息界面
     */
    public static void startPersonInfoFragment(Activity activity) {
        Intent intent = null;
        try {
            // Only ClassNotFoundException is caught here, so other exceptions thrown by
            // startActivity reach the caller.
            intent = new Intent(activity, Class.forName("com.dornedex.traffic.person.PersonInfoActivity"));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * wap 接口认证
     * @param context
     * @param cert_name
     * @param cert_no
     */
    public static void startZmcetr(Context context,String cert_name,String cert_no){
        try{
            Class cls = Class.forName("com.dornedex.traffic.utils.ZmrzUtils");
            // The method must be declared with exactly (Context, String, String). For a static
            // method, invoke ignores the class object passed as receiver.
            Method staticMethod = cls.getDeclaredMethod("requestHttp", Context.class, String.class, String.class);
            staticMethod.invoke(cls,context, cert_name, cert_no);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 周边跳转
     * @param context
     * @param classify
     */
    public static void startNearByFragment(Context context,String classify,GGList ggList){
        try{
            Class cls = Class.forName("com.PublicJumpMethod");
            // Calls the same PublicJumpMethod.jumpActivity as jumpActivity below, passing classify
            // where that method passes token.
            Method staticMethod = cls.getDeclaredMethod("jumpActivity", Context.class, String.class, GGList.class);
            staticMethod.invoke(cls,context,classify, ggList);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 字符串MD5加密
     * @param strSrc
     * @return
     */
    public static String getMD5(String strSrc) {
        MessageDigest md = null;
        StringBuffer buf = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(strSrc.getBytes());
            byte b[] = md.digest();
            int i;
            buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are raised by 256 into 0..255, and values
                // under 16 get a leading zero. For example, byte -1 becomes "ff" and 10 becomes
                // "0a", giving 32 lowercase hex characters for the 16-byte digest.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buf.toString();

    }

    /**
     * 根据id清除对应消息数
     * @param channelId
     */
    public static void setChannelItemMessageClickIsOldMessageByChannelId(String channelId,int newMsgCount){
        try{
            Class cls = Class.forName("com.dalvebex.panda.helper.ChannelItemMessageHelper");
            // The lookup uses the primitive int.class, so the target must declare an int
            // parameter, not Integer.
            Method staticMethod = cls.getDeclaredMethod("setChannelItemMessageClickIsOldMessageByChannelId", String.class,int.class);
            staticMethod.invoke(cls,channelId,newMsgCount);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 跳转到交通运营界面
     * @param context
     */
    public static void startTrafficOperation(Context context){
        try {
            Class cls = Class.forName("com.dalvebex.panda.utils.Utils");
            Method staticMethod = cls.getDeclaredMethod("startTrafficOperationActivity", Context.class);
            // The target is a static method of a class also named Utils, in another package.
            staticMethod.invoke(cls, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过JumpActivityMethod跳转
     * @param context
     */
    public static void startJumpActivityMethod(Context context,String userId,TextView tvText, String token){
        try {
            Class cls = Class.forName("com.dalvebex.panda.utils.JumpActivityMethod");
            Method staticMethod = cls.getDeclaredMethod("jumpActivityMethod", Context.class,String.class, TextView.class, String.class);
            staticMethod.invoke(cls, context,userId, tvText, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据资源位跳转
     * @param context
     */
    public static void jumpActivity(Context context,String token,GGList ggList){
        try {
            Class cls = Class.forName("com.PublicJumpMethod");
            Method staticMethod = cls.getDeclaredMethod("jumpActivity", Context.class,String.class, GGList.class);
            staticMethod.invoke(cls,context,token, ggList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到 人证比对 资源位
     * @param context
     * @param zmcertNo
     * @param zmcertName
     */
    public static void faceVerify(Context context,String zmcertNo,String zmcertName){
        try {
            Class cls = Class.forName("com.dalvebex.panda.utils.OneKeyMoveCarUtils");
            Method staticMethod = cls.getDeclaredMethod("wapCallClientIdentityAuthentication", Context.class,String.class, String.class);
            // Passes zmcertNo before zmcertName, the reverse of the name-then-number order used by
            // startZmcetr.
            staticMethod.invoke(cls,context,zmcertNo,zmcertName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转游客违章
     * @param context
     * @param carNo
     */
    public static void startUnLoginIllegalListActivity(Activity context,String carNo) {
        try {
            Class clazz = Class.forName("com.dalvebex.panda.utils.AanonymityQueryUtils");
            // The parameter types are Activity and String, so the target must declare an Activity
            // parameter rather than a Context.
            Method m = clazz.getDeclaredMethod("startUnLoginIllegalListActivity", Activity.class,String.class);
            m.invoke(clazz, context,carNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转我的驾驶违章
     * @param context
     * @param carNo
     */
    public static void startMyDriverIllegalListActivity(Activity context,String carNo) {
        try {
            Class clazz = Class.forName("com.dalvebex.panda.utils.MyDriverIllegalUtils");
            // Looks up startMyDriverIllegalActivity, a name without the "List" that this wrapper's
            // name carries.
            Method m = clazz.getDeclaredMethod("startMyDriverIllegalActivity", Activity.class,String.class);
            m.invoke(clazz, context,carNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到个人信息
     * @param context
     * @param post_id
     */
    public static void startPersonInformationActivity(Context context,String post_id) {
        try {
            Class cls = Class.forName("com.dalvebex.panda.utils.PersonInformationUtils");
            Method staticMethod = cls.getDeclaredMethod("getPersonInformationList", Context.class,String.class);
            staticMethod.invoke(cls,context,post_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到代办委托书界面
     * @param context
     */
    public static void startCommisionAgreement(Context context){
        try {
            Class cls = Class.forName("com.dalvebex.panda.utils.CarIllegalUtils");
            Method staticMethod = cls.getDeclaredMethod("startCommisionAgreement", Context.class);
            staticMethod.invoke(cls,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算导航时距离
     * @param distance
     * @return
     */
    public static String getCalculateDistance(String distance) {
        String s = null;

        if (distance != null && !distance.equals("")) {
            // parseInt throws NumberFormatException to the caller for text that is not an integer.
            int dis = Integer.parseInt(distance);
            if (dis >= 0 && dis <= 999) {
                // Reuses the original text, so "850" becomes "850m".
                s = distance + "m";
            } else if (dis >= 1000 && dis <= 1000000) {
                // Integer division truncates: "2500" gives "2km" and "1999" gives "1km". Values
                // above 1000000 fall through to "1000+km".
                s = dis / 1000 + "km";
            } else {
                s = "1000+km";
            }


        } else {
            // Null or empty input counts as zero distance.
            s = "0m";
        }
        return s;
    }

    /**
     * 获取视频缩略图
     *
     * @param path
     * @return
     */
    public static String getVideoThumnail(final Context context, String path) {
        // createVideoThumbnail returns null when it cannot produce a frame, and that case goes to
        // the toast branch below.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, Thumbnails.MINI_KIND);
        String vedioPic="";
        if(bitmap != null && bitmap.getByteCount() != 0){
            // The JPEG is written next to the video with the extension swapped, so "/sdcard/a.mp4"
            // becomes "/sdcard/a.jpg".
            vedioPic = path.substring(0, path.lastIndexOf(".")) + ".jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(vedioPic);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                // The bitmap is recycled right after compressing, so it must not be used again.
                bitmap.recycle();
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            // When no thumbnail is produced, a long toast with a fixed message is shown and the
            // empty path is returned.
            ToastUtil.makeText(context, "\u8bf7\u91cd\u65b0\u62cd\u6444", Toast.LENGTH_LONG).show();
        }

        return vedioPic;
    }

    public static String parseTitle(String title) {
        String r = "_";
        // Keeps only the text before the first underscore when text follows it: "Home_Site" gives
        // "Home". If split leaves fewer than two parts, as for "Home_" or "_", the title becomes
        // empty. A title without '_' is returned unchanged.
        if (title.contains(r)) {
            String[] str = title.split(r);
            if (str != null && str.length > 1) {
                title = str[0];
            } else {
                title = "";
            }
        }
        return title;
    }

    /**
     * 隐私设置
     * @param context
     */
    public static void StartPrivacySetting(Context context){
        try {
            Class clazz = Class.forName("com.jallerel.talkback.utils.Util");
            // Like the other jump helpers, a missing class or method is only printed.
            Method m = clazz.getDeclaredMethod("privacySetting", Context.class);
            m.invoke(clazz, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片,本地图片加载完成后按比例缩放
     * @param view
     * @param imageUrl
     */
    public static void setImageUrl(ImageView view, String imageUrl,DisplayImageOptions options){
        if(imageUrl != null && imageUrl.startsWith("file://")){
            ImageLoader.getInstance().displayImage(imageUrl, view, options,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                // Load failures and cancellations get no handling here.
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        // Replaces the loaded bitmap with a copy scaled to cover at least 120x200.
                        // Any exception keeps the image that ImageLoader set.
                        Bitmap bm = zoomImg(bitmap, 120, 200);
                        ((ImageView)view).setImageBitmap(bm);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }else {
            ImageLoader.getInstance().displayImage(imageUrl, view, options);
        }
    }

    /**
     * 对bitmap进行伸张缩短
     * @param bm
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // Uses the larger of the two ratios, so the result covers both target sizes and keeps its
        // aspect ratio. For example, 600x400 to 120x200 gives ratios 0.2 and 0.5, so the scale is
        // 0.5 and the result is 300x200.
        float scale = scaleHeight;
        if(scaleWidth > scaleHeight){
            scale = scaleWidth;
        }
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * 加密
     */
    public static String getKeyGeneratorEnc1(String str) {
        // Delegates straight to KeyGenerator. getKeyGeneratorDec1 is the matching call through
        // dec1.
        return KeyGenerator.enc1(str);
    }

    /**
     * 解密
     */
    public static String getKeyGeneratorDec1(String str) {
        return KeyGenerator.dec1(str);
    }


    /**
     * 获取DJKEY
     */
    public static String getDjkey() {
        byte[] dikey = KeyGenerator.get();
        String djkey = "";
        // A null key gives an empty string instead of being encoded.
        if (dikey != null) {
            djkey = Base64.encodeBytes(dikey);
        }

        return djkey;
    }

    /**
     * 获取token
     *
     * @param ctx
     * @return
     */
    public static String getToken(Context ctx) {
        // ctx is not used. The token is read through SharedPreferencesUtil under "WEIBO_TOKEN",
        // with an empty default.
        return SharedPreferencesUtil.getString("WEIBO_TOKEN", "");
    }

    /**
     * 跳转登录,可代替verifyToken
     */
    public static void jumpLoginActivity(final Context context) {
        try {
            // The jump is skipped when ActivityUtils reports the context as finished. Otherwise
            // the context is cast to Activity, and any exception, including a failed cast, is
            // caught by the outer handler.
            boolean isFinish = ActivityUtils.activityIsFinish(context);
            if (!isFinish) {
                Activity activity = (Activity) context;
                // Posting to the UI thread lets callers on background threads trigger the login
                // screen.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Class cls = Class.forName("com.dalvebex.panda.utils.JumpActivityMethod");
                            Method staticMethod = cls.getDeclaredMethod("jumpLoginPanDaActivity", Context.class, String.class);
                            // The second argument is a fixed message string passed to the login
                            // jump.
                            staticMethod.invoke(cls, context, "\u8bf7\u91cd\u65b0\u767b\u5f55");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查token是否存在
     * @param context
     * @return
     */
    public static boolean verifyToken(final Context context) {
        try {
            String token = Utils.getToken(context);
            android.util.Log.d("", "k_test token empty:" + TextUtils.isEmpty(token));
            // Returns true only for a non-empty token. An exception while reading it also gives
            // false.
            if (TextUtils.isEmpty(token)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
