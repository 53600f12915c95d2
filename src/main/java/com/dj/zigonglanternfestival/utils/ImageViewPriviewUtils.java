/*
 * Provides static helpers to preview, save and share images, plus a cached list of the user's
 * channels. The preview methods wrap paths in PhotoModel lists and start PhotoPreviewActivity.
 * Saving has two routes. One writes a Bitmap, a cached file or a background HTTP download into the
 * external Download folder, named after the URL's last segment. The other writes a timestamped
 * file and registers it with MediaStore. Channel sharing runs from a confirm dialog into
 * isSetChannalImageByMaster, which uploads local paths first and then posts the URL, while
 * requestMasterChannalList caches raw channel JSON under GET_MARSTER_CHANNAL_LIST for
 * getMasterChannalList and getIsShowShareImageView to parse later.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.ChannalShareDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtomDialogFactory;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.info.MasterChannal;
import com.dj.zigonglanternfestival.network.HttpPostFromServer;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteImageShareToChannalHttpUrl;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageViewPriview 相关的工具类
 */
public class ImageViewPriviewUtils {

    private static final String TAG = ImageViewPriviewUtils.class.getSimpleName();
    /**
     * Shared-preferences key where requestMasterChannalList stores the unparsed channel-list JSON
     * and from which both readers load it back.
     */
    public static final String GET_MARSTER_CHANNAL_LIST = "get_marster_channal_list";

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization runs once, so every caller gets the same object.
     */
    public static class InnerImageViewPriviewUtils {
        static ImageViewPriviewUtils imageViewPriviewUtils = new ImageViewPriviewUtils();
    }

    /**
     * An instance is needed only for requestMasterChannalList and getMasterChannalList, the two
     * non-static methods.
     */
    public static ImageViewPriviewUtils getInstance() {
        return InnerImageViewPriviewUtils.imageViewPriviewUtils;
    }


    /**
     * 打开图片预览页
     *
     * @param activity 当前activity
     * @param path     图片路径
     */
    public static void priview(Activity activity, String path) {
        ArrayList<PhotoModel> models = new ArrayList<>();
        Bundle bundle = new Bundle();

        // The single path becomes a one-element list with the same shape priviews builds, so
        // PhotoPreviewActivity reads both cases from the PHOTORESULT extra.
        PhotoModel model = new PhotoModel(path, true);
        models.clear();
        models.add(model);

        bundle.putSerializable("PHOTORESULT", models);

        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        // NO_ANIMATION suppresses the window transition when the preview opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * 打开图片预览页 多张
     *
     * @param activity       当前activity
     * @param image_list_url 图片路径
     */
    public static void priviews(Activity activity, ArrayList<String> image_list_url) {
        ArrayList<PhotoModel> models = new ArrayList<>();
        Bundle bundle = new Bundle();

        // List order is kept, so preview position i matches image_list_url position i. An empty
        // list still launches the preview with no photos, and a null list throws
        // NullPointerException here.
        for (String path : image_list_url) {
            PhotoModel model = new PhotoModel(path, true);
            models.add(model);
        }
        bundle.putSerializable("PHOTORESULT", models);

        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * 保存图片到图库中
     *
     * @param img_url 文件下载地址
     */
    public static void saveImageToGalleryByImageUrl(final Context context, final String img_url) {
        // On success the loaded Bitmap goes to saveImageToGallery. On failure an error toast is
        // posted through runOnUiThread, and the cast means context must be an Activity.
        GlideImageLoaderUtils.cacheBitmap(context, img_url, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                saveImageToGallery(context, bitmap);
            }

            @Override
            public void onLoadFailed() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeText(context,"下载文件操作出错",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 保存bitmap到本地路径
     *
     * @param context    上下文
     * @param imageUrl   图片地址
     * @param mBitmap    bitmap对象
     */
    public static void saveFileByBitmap(Context context, String imageUrl, Bitmap mBitmap) {
        /*
         * 不存在,将该文件path拿出来进行截取，再拼接成文本路径
         */
        try {
            // The target is Download/<last URL segment>. If that file exists, nothing is written
            // and the user is shown its path, so a repeated save never overwrites.
            String newFilePath = getNewFilePath(imageUrl);
            File newLocalFile = new File(newFilePath);
            if (newLocalFile.exists()) {
                ToastUtil.makeText(context, "文件已存在" + newFilePath, Toast.LENGTH_SHORT).show();
            } else {
                // With a Bitmap in hand the file is written synchronously as JPEG. Without one,
                // the download runs on a background thread and reports its own result.
                if (mBitmap != null) {
                    newLocalFile.createNewFile();
                    saveBitmapToFile(mBitmap, newLocalFile);
                    ToastUtil.makeText(context, "文件已下载到" + newFilePath, Toast.LENGTH_SHORT).show();
                } else {
                    downlodPicFromNet(context, imageUrl, newFilePath);
                }
            }
        } catch (Exception e) {
            // Any failure while building the path, creating the file or compressing ends here with
            // a single error toast.
            e.printStackTrace();
            ToastUtil.makeText(context, "下载文件操作出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 新的文件存储路径
     *
     * @param imageUrl 图片地址
     * @return
     */
    private static String getNewFilePath(String imageUrl) {
        // The Download folder sits directly under the external storage root, and mkdir creates
        // only that one level.
        String path = Environment.getExternalStorageDirectory() + "/Download/";
        File localFile = new File(path);

        if (!localFile.exists()) {
            localFile.mkdir();
        }

        String[] strs = imageUrl.split("/");
        String fileName = strs[strs.length - 1];
        String newFilePath = path + fileName;

        return newFilePath;
    }

    /**
     * 保存文件
     *
     * @param mBitmap       图片对象
     * @param newLocalFile  文件
     * @throws Exception
     */
    private static void saveBitmapToFile(Bitmap mBitmap, File newLocalFile) throws Exception {
        FileOutputStream fOut = new FileOutputStream(newLocalFile);
        // Quality 100 is the highest JPEG quality. Exceptions propagate to the catch in
        // saveFileByBitmap.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    /**
     * 下载图片
     *
     * @param context  上下文
     * @param imageUrl 图片url
     */
    public static void downloadPic(Context context, String imageUrl) {
        try {
            // This uses the same Download/<last segment> target as getNewFilePath, but tries
            // Glide's cache before the network.
            String path = Environment.getExternalStorageDirectory() + "/Download/";

            File downloadDir = new File(path);
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            String[] strs = imageUrl.split("/");
            String fileName = strs[strs.length - 1];
            File cacheFile = Glide.getPhotoCacheDir(context, imageUrl);
            L.i(TAG, "--->>>file:" + cacheFile.getAbsolutePath());

            File newFile = new File(path + fileName);

            // An existing target is reported and left untouched.
            if (newFile.exists()) {
                ToastUtil.makeText(context, "文件已存在" + path + fileName, Toast.LENGTH_SHORT).show();
            } else {
                // The copy route is taken only when the File from Glide.getPhotoCacheDir exists as
                // a regular file. Otherwise downlodPicFromNet fetches the URL again.
                if (cacheFile != null && cacheFile.isFile()) {
                    copyFile(context, cacheFile, path + fileName);
                } else {
                    downlodPicFromNet(context, imageUrl, path + fileName);
                }
            }

        } catch (Exception e) {
            // Exceptions here are only printed; error toasts come from copyFile or
            // downlodPicFromNet once those are reached.
            e.printStackTrace();
        }
    }

    /**
     * 复制文件
     *
     * @param context
     * @param file
     * @param toFile
     */
    private static void copyFile(Context context, File file, String toFile) {
        try {
            // A missing source file makes the method return with no toast at all.
            if (file.exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(file); // 读入原文件
                File newFile = new File(toFile);

                // createNewFile does nothing if the file exists, and FileOutputStream then
                // truncates it, so the copy replaces any previous content.
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }

                FileOutputStream fs = new FileOutputStream(newFile);
                try {
                    // The copy runs in 1024-byte chunks. read returns -1 only at end of stream,
                    // and write uses byteread, so a 2500-byte file is written as 1024 + 1024 +
                    // 452.
                    byte[] buffer = new byte[1024];
                    int byteread = 0; // 读取的字节数
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The finally block closes both streams even when read or write throws, and
                    // the outer catch then shows the error toast.
                    fs.close();
                    inStream.close();
                }
                // The toast is shown directly on the calling thread, not through runOnUiThread.
                ToastUtil.makeText(context, "文件已下载到" + toFile, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ToastUtil.makeText(context, "下载文件操作出错", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * @param context  上下文
     * @param imageUrl 图片地址
     * @param filePath 文件路径
     */
    private static void downlodPicFromNet(final Context context, final String imageUrl,
                                          final String filePath) {
        // Network I/O runs on a new thread because Android rejects it on the main thread. Results
        // return as toasts posted through runOnUiThread, so context must be an Activity.
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(imageUrl);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    // 20000 ms limits only the time to establish the connection.
                    conn.setConnectTimeout(20000);
                    conn.setRequestMethod("GET");
                    // Only status 200 writes a file. Any other status ends with no file and no
                    // toast.
                    if (conn.getResponseCode() == 200) {
                        InputStream inStream = conn.getInputStream(); // 通过输入流获取图片数据

                        File newFile = new File(filePath);

                        if (!newFile.exists()) {
                            newFile.createNewFile();
                        }

                        FileOutputStream fs = new FileOutputStream(newFile);
                        try {
                            byte[] buffer = new byte[1024];
                            int byteread = 0; // 读取的字节数

                            // This is the same chunked copy as copyFile, reading from the response
                            // stream instead of a file.
                            while ((byteread = inStream.read(buffer)) != -1) {
                                fs.write(buffer, 0, byteread);
                            }
                        } finally {
                            fs.close();
                            inStream.close();
                        }

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(context, "文件已下载到" + filePath, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeText(context, "下载文件操作出错", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                } finally {
                    // conn is still null when new URL or openConnection throws, hence the check
                    // before disconnect.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 判断图片来源为网络还是一个本地文件
     *
     * @param imageUrl 图片url
     * @return false网络图片地址   true 本地地址
     */
    private static boolean isLocalImage(String imageUrl) {
        return !TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://");
    }

    /**
     * 分享图片，是否是图片上传
     *
     * @param imageUrl 图片
     */
    public static void imageShare(final Context context, final String imageUrl) {
        // This only shows the confirm dialog. The channel is read from
        // ChannalShareDialog.MASTRT_CHANNAL at click time, so it must be set before confirm; if it
        // is null, confirm does nothing.
        final CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setNoStr("取消");
        commonDialogEntity.setYesStr("确认");
        commonDialogEntity.setTitleStr("分享至");
        commonDialogEntity.setContentStr("确认将此照片分享至频道");
        commonDialogEntity.setContext(context);
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                MasterChannal.MasterChannalInner MASTRT_CHANNAL = ChannalShareDialog.MASTRT_CHANNAL;
                if (MASTRT_CHANNAL != null) {
                    // isShow is true and dialog is null. A remote URL is posted directly, while a
                    // local path takes the upload route, which makes its own loading dialog.
                    ImageViewPriviewUtils.isSetChannalImageByMaster(context, MASTRT_CHANNAL.getId(), imageUrl, true, null);
                }
            }

            @Override
            public void cancelClick() {

            }
        });
        ShareNoCancleButtomDialogFactory factory = new ShareNoCancleButtomDialogFactory(commonDialogEntity);
        factory.createDialog().show();
    }

    /**
     * 请求后台接口，分享至频道
     *
     * @param context
     * @param masterChannals
     * @param htid
     */
    public static void talkShareToChannal(final Context context, ArrayList<MasterChannal.MasterChannalInner> masterChannals,
                                          final String htid) {
        // The target channel comes from ChannalShareDialog.MASTRT_CHANNAL when confirm is pressed.
        // If it is null, confirm does nothing.
        final CommonDialogEntity commonDialogEntity = new CommonDialogEntity();
        commonDialogEntity.setNoStr("取消");
        commonDialogEntity.setYesStr("确认");
        commonDialogEntity.setTitleStr("分享至");
        commonDialogEntity.setContentStr("确认将此话题分享至频道");
        commonDialogEntity.setContext(context);
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                final MasterChannal.MasterChannalInner MASTRT_CHANNAL = ChannalShareDialog.MASTRT_CHANNAL;
                if (MASTRT_CHANNAL != null) {
                    talkShareToChannalOperation(context, MASTRT_CHANNAL, htid);
                }
            }

            @Override
            public void cancelClick() {

            }
        });
        ShareNoCancleButtomDialogFactory factory = new ShareNoCancleButtomDialogFactory(commonDialogEntity);
        factory.createDialog().show();
    }

    /**
     * 分享话题至频道操作
     *
     * @param context
     * @param master        频道实体
     * @param htid          话题id
     */
    public static void talkShareToChannalOperation(final Context context, final MasterChannal.MasterChannalInner master, String htid) {
        // The post sends channel_id and htid, and the reply is handled only on HTTPPOST_SUCCESS.
        String url = ZiGongConfig.BASEURL_VOICE + "/api/share_topic/share.php";

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

        list.add(new BasicNameValuePair("channel_id", master.getId()));
        list.add(new BasicNameValuePair("htid", htid));

        HttpPostFromServer server = new HttpPostFromServer(context, url, true, list);

        server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String msg = "";
                            if (!jsonObject.isNull("state")) {
                                // Only the exact string true counts as success. The GGList with
                                // ht_type 2 and the channel id as ht_id is what Utils.jumpActivity
                                // receives.
                                if (jsonObject.getString("state").equals("true")) {

                                    GGList ggList = new GGList();
                                    ggList.setHt_type("2");
                                    ggList.setHt_id(master.getId());

                                    Utils.jumpActivity(context, "",ggList);
                                }

                                // msg is read only inside the state check, so it is shown whatever
                                // the state value is, but a reply without state shows nothing.
                                if (!jsonObject.isNull("msg")) {
                                    msg = jsonObject.getString("msg");
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON gives a generic data-error toast.
                            Toast.makeText(context, "数据错误！", Toast.LENGTH_LONG).show();
                        }
                        // Other states produce no feedback from this listener.
                        break;
                }
            }
        });

        server.execute();
    }

    /**
     * 获取频道实体
     *
     * @param context 上下文
     */
    public void requestMasterChannalList(final Context context) {
        String url = ZiGongConfig.BASEURL_VOICE + "/api/pd/host_channel_list.php";

        // userid is read from the WEIBO_PHONE preference.
        final String userid = SharedPreferencesUtil.getString("WEIBO_PHONE");

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("userid", userid));

        HttpPostFromServer post = new HttpPostFromServer(context, url, false, list);
        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        // Only a non-empty body replaces the cache, so an empty reply keeps the
                        // previous list. The body is stored unparsed and checked only when read.
                        if (!TextUtils.isEmpty(json)) {
                            SharedPreferencesUtil.saveString(GET_MARSTER_CHANNAL_LIST, json);
                        }
                        break;
                }
            }
        });

        AsyncTaskUtils.executeOnExecutor(post);
    }

    /**
     * 获取频道列表
     */
    public ArrayList<MasterChannal.MasterChannalInner> getMasterChannalList() {
        // Returns null when nothing is cached, when state is not true, or when parsing fails, so
        // callers must check for null. State true with an empty list gives an empty list.
        ArrayList<MasterChannal.MasterChannalInner> list = null;

        String json = SharedPreferencesUtil.getString(GET_MARSTER_CHANNAL_LIST);

        if (json != null) {
            try {
                MasterChannal popu = JSON.parseObject(json, MasterChannal.class);

                // A missing state makes getState() return null, and the NullPointerException is
                // caught below and turned into null.
                if (popu.getState().equals("true")) {
                    list = popu.getList();
                }
            } catch (Exception e) {
                list = null;
            }
        }
        return list;
    }

    /**
     * 判断当前用户是否有频道
     *
     * @return true 有 false 无
     */
    public static boolean getIsShowShareImageView(Context context) {
        // Parses the same cached JSON as getMasterChannalList, but answers only whether it holds
        // at least one channel.
        boolean isShowView = false;

        String json = SharedPreferencesUtil.getString(GET_MARSTER_CHANNAL_LIST);

        if (json != null) {
            try {
                MasterChannal popu = JSON.parseObject(json, MasterChannal.class);
                // A parse error or a null state falls into the empty catch and leaves the result
                // false.
                if (popu.getState().equals("true") && popu.getList() != null) {
                    if (popu.getList().size() > 0) {
                        isShowView = true;
                    }
                }
            } catch (Exception e) {

            }
        }

        return isShowView;
    }

    /**
     * 上传又拍云的操作
     *
     * @param context  上下文
     * @param pdid     频道id
     * @param imageUrl 图片地址
     */
    public static void uploadUpYunByMasterShareImageToChannal(final Context context, final String pdid, String imageUrl) {
        // The loading dialog made here goes to the uploader and, through the callback, to
        // setChannalImageByMaster, which closes it once the post completes.
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "加载中...");
        dialog.show();


        ImageUpdateUpYunUtils.uploadImage((Activity) context, imageUrl, new ConcreteImageShareToChannalHttpUrl(), new UpdataUpYunListener() {
            @Override
            public void onImageUpdateUpYun(String imageUrl) {
                // The uploaded URL is routed back through isSetChannalImageByMaster. A remote URL
                // reaches setChannalImageByMaster with isShow false while this dialog stays
                // visible.
                isSetChannalImageByMaster(context, pdid, imageUrl, false, dialog);
            }
        }, dialog);

    }

    /****
     * 判断是否为本地图片
     * @param pdid
     * @param imageUrl
     * @param isShow
     * @param dialog
     */
    public static void isSetChannalImageByMaster(Context context,String pdid,String imageUrl,boolean isShow,Dialog dialog){
        // Local paths are uploaded first and return here with the uploaded URL, and remote URLs
        // are posted directly. On the upload route, isShow and dialog are not passed on.
        if (isLocalImage(imageUrl)) {
            uploadUpYunByMasterShareImageToChannal(context, pdid, imageUrl);
        }else{
            setChannalImageByMaster(context, pdid, imageUrl, isShow, dialog);
        }
    }

    /****
     * 将照片写入频道
     * @param context     上下文
     * @param pdid        频道id
     * @param imageUrl    照片地址
     * @param isShow      是否显示dialog
     * @param dialog      dialog
     */
    public static void setChannalImageByMaster(final Context context,String pdid,final String imageUrl,boolean isShow,final Dialog dialog){
        // The post sends channelid and background_url. An empty imageUrl is treated as removal and
        // picks the delete-success toast instead of the share-success one.
        String url = ZiGongConfig.BASEURL_VOICE + "/api/pd/change_channel_background.php";

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

        list.add(new BasicNameValuePair("channelid", pdid));
        list.add(new BasicNameValuePair("background_url", imageUrl));

        HttpPostFromServer post = new HttpPostFromServer(context, url, isShow, list);

        post.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case HttpPostFromServer.HTTPPOST_SUCCESS:
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject jo = new JSONObject(json);
                                // state and msg default to empty, so a reply without state counts
                                // as failure and toasts an empty message.
                                String mState = "";
                                String msg = "";
                                if (!jo.isNull("state")) {
                                    mState = jo.getString("state");
                                }

                                if (!jo.isNull("msg")) {
                                    msg = jo.getString("msg");
                                }

                                if (mState.equals("true")) {
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        ToastUtil.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        ToastUtil.makeText(context, "删除照片成功", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    ToastUtil.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){

                        }
                        break;
                }
                // This runs for every state, not only success, so the loading dialog is closed
                // after failures too. dialog is null on the imageShare path.
                ImageUpdateUpYunUtils.closeDialog(dialog);
            }
        });

        AsyncTaskUtils.executeOnExecutor(post);
    }

    /**
     * 保存文件至本地
     *
     * @param context 上下文
     * @param bmp     图片
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Panda");
        // The folder sits under the external storage root, and only that one level is created.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, so saves made in different milliseconds
        // get distinct files.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A write failure shows the shared error toast and returns before any gallery
            // registration.
            showSaveError(context);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            showSaveError(context);
            return;
        }

        // If writing failed above, an error is shown and the method has already returned.
        final String fileAbsolutePath = file.getAbsolutePath();

        // 其次把文件插入到系统图库
        try {
            // insertImage adds the image to the MediaStore image collection with fileName as its
            // title. A FileNotFoundException is only logged, and the scan broadcast still goes
            // out.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileAbsolutePath)));

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is posted through runOnUiThread so the method can be called from a
                // non-UI thread, which requires context to be an Activity.
                ToastUtil.makeText(context, "文件已下载到" + fileAbsolutePath, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared error toast for both write failures, posted through runOnUiThread for the same
     * reason.
     */
    private static void showSaveError(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(context, "下载文件操作出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callback with a single no-argument method that signals a completed share.
     */
    public interface OnShareSuccess {
        void onSuccess();
    }

}
