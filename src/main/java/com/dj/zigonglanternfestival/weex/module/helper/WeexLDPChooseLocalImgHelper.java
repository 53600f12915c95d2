/*
 * Lets a Weex script get photos from the camera or a gallery picker and returns them as Base64
 * text. action stores the size, quality, count and mode options in static fields, then opens the
 * camera, the picker, or a bottom menu offering both. Results come back through the static
 * onActivityResultBy methods, which read those same statics and the temp camera file, scale and
 * encode each image, and reply through the static callback with state "1", the encoded images and
 * their local paths. Because these values are static, a newer helper or action call replaces what
 * an earlier one set.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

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
import android.widget.ListView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.adapter.BVChoosePhotoAdapter;
import com.dj.zigonglanternfestival.utils.Bitmap2Base64Utils;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.ImageUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.view.BottomView;
import com.netease.JSBridge.LDJSCallbackContext;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：js 调用本地相机或者相册
 */

public class WeexLDPChooseLocalImgHelper {
    public static final String TAG = WeexLDPChooseLocalImgHelper.class.getSimpleName();

    /**
     * Joins several images or paths into one string; the standard Base64 alphabet never contains
     * this character, so it cannot clash with the encoded data.
     */
    public static final String LIST_SPACE="|";//列表的分隔符
    /**
     * Request codes passed to startActivityForResult, 1001 for the camera and 1002 for the picker,
     * so a result can be told apart by its code.
     */
    public static final int WEB_REQUEST_CAMERA = 1001;
    public static final int WEB_REQUESTCODE_SELECT_GALLERY = 1002;
    private Context context;
    /**
     * Static and overwritten by each constructor, so results go to the most recently built
     * helper's callback.
     */
    private static JSCallback callback;
    private static LDJSCallbackContext callbackContext;
    private static Dialog dialog;
    private static String img_max_height;
    private static String img_max_width;
    private static String img_quality;
    private static String img_count;
    /**
     * Starts as "3", which shows the choice menu; action overwrites it only when every earlier key
     * was read without error.
     */
    private static String img_mode="3";//默认值是3

    private ArrayList<String> menus = new ArrayList<>();
    private ArrayList<Integer> resIds = new ArrayList<>();
    /**
     * Paired by index with menuNames; position 0 must stay the camera and 1 the photo picker to
     * match the click switch in showChooseDialog.
     */
    private int[] resId = new int[]{R.drawable.camera, R.drawable.picture};
    private String[] menuNames = new String[]{"相机", "照片"};
    BottomView bv=null;
    BVChoosePhotoAdapter bvAdapter=null;
    public WeexLDPChooseLocalImgHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
        // Empties the menu lists before filling them, so they hold exactly one entry per resId
        // element.
        clearPopWindowData();
        initPopWindowData();
    }

    public void action(JSONObject object) {
        try {
            // Each getString throws on a missing key, which stops the remaining reads; fields not
            // yet reached keep the values from an earlier call, or null and "3" on first use.
            img_max_height = object.getString("img_max_height");
            img_max_width = object.getString("img_max_width");
            img_quality = object.getString("img_quality");
            img_count = object.getString("img_count");
            img_mode = object.getString("img_mode");

            L.i(TAG, "--->>>action object:" + object.toString());
        } catch (JSONException e) {
            // Errors are only printed; the method still goes on to chooseImageOperation with
            // whatever img_mode now holds.
            e.printStackTrace();
        }
        //调用本地相机 或者 img
        chooseImageOperation(img_mode);
    }

    /**
     * 图片操作
     *
     * @param img_mode
     */
    private void chooseImageOperation(String img_mode) {
        // "1" opens the camera, "2" the picker, and any other non-empty value the menu; an empty
        // mode does nothing and the script gets no reply.
        if (!TextUtils.isEmpty(img_mode)) {
            if (img_mode.equals("1")) {
                openTakePhoto();//打开拍照
            } else if (img_mode.equals("2")) {
                openGallery();//打开相册
            } else {
                //都支持
                showChooseDialog();
            }
        }
    }


    private static File mTmpFile;

    private void openTakePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Kept static because the static onActivityResultByCameraOperation reads this file's
            // path after the camera writes the photo there.
            mTmpFile = FileUtil.createFile(context);
            // The camera saves the full photo into mTmpFile; context must be an Activity, since it
            // is cast to one for startActivityForResult.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            ((Activity) context).startActivityForResult(cameraIntent, WEB_REQUEST_CAMERA);
        } else {
            ToastUtil.makeText(context, "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }

    private void openGallery() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent localIntent = new Intent(context, PhotoSelectorActivity.class);
            try {
                // img_count caps how many photos the picker allows; if it is null or not a number,
                // the extra is simply left out.
                localIntent.putExtra("key_max", Integer.parseInt(img_count));
            }catch (Exception e){
                e.printStackTrace();
            }
            localIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
            ((Activity) context).startActivityForResult(localIntent, WEB_REQUESTCODE_SELECT_GALLERY);
        } else {
            ToastUtil.makeText(context, "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }


    private void clearPopWindowData() {
        if (resIds != null && menus != null) {
            // removeAll with the list itself removes every element, leaving both lists empty.
            resIds.removeAll(resIds);
            menus.removeAll(menus);
        }
    }

    //初始化弹出框数组
    private void initPopWindowData() {
        // Walks resId by index and reads menuNames at the same index, so menuNames needs at least
        // as many entries.
        for (int i = 0; i < resId.length; i++) {
            resIds.add(resId[i]);
            menus.add(menuNames[i]);
        }
    }

    private void showChooseDialog() {

        // The menu view and adapter are built once per helper; later calls only show the existing
        // view again.
        if (bv==null) {
            bv = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            ListView lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent);
            bvAdapter = new BVChoosePhotoAdapter(context, menus, resIds);
            lv_menu_list.setAdapter(bvAdapter);

            bvAdapter.setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {
                @Override
                public void onCallItemClick(int paramInt) {
                    // Position 0 is the camera and 1 the picker, matching the order in which
                    // initPopWindowData added the entries; the menu closes after either choice.
                    switch (paramInt) {
                        case 0:
                            openTakePhoto();
                            break;
                        case 1:
                            openGallery();
                            break;
                    }
                    bv.dismissBottomView();
                }
            });
        }else {
            bv.show(true);
            bvAdapter.notifyDataSetChanged();
        }
    }


    //照片信息回调
    public static void onActivityResultByCameraOperation(final Context context, int resultCode, Intent data) {
        //调用照相机
        if (resultCode == Activity.RESULT_OK) {
            showDialog();
            // Scaling and encoding run on a worker thread, and the reply is posted back with
            // runOnUiThread, so context must be an Activity.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Reads the static mTmpFile set by openTakePhoto, so this handler needs a
                    // camera launch from this process to have run first.
                    final String path = mTmpFile.getAbsolutePath();
                    final String imgBase64 = getImgBase64DataByPath(path);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends a single image, so no separator is added; the path is the temp
                            // file the camera wrote.
                            requestJsMethed("1", imgBase64, path);

                            dissmessDialog();
                        }
                    });
                }
            }.start();
        }
    }

    private static void showDialog() {

    }

    private static void dissmessDialog() {

    }

    private static String getImgBase64DataByPath(String path) {

        // Falls back to 200 by 200 unless both limits parse. A bad width skips the height parse,
        // so img_max_width "800" with img_max_height "x" gives 800 by 200, while a width of "x"
        // gives 200 by 200.
        int currentWidth=200;//默认是 200
        int currentHeight=200;//默认是 200
        try {
            currentWidth=Integer.parseInt(img_max_width);
            currentHeight=Integer.parseInt(img_max_height);

        }catch (Exception e){
            e.printStackTrace();
        }

        L.i(TAG, "--->>>onActivityResultByCameraOperation path:" + path);
        Bitmap smallBitmap = ImageUtils.getSmallImageAsPath(path, currentWidth, currentHeight);
        // rotateImage receives the path along with the scaled bitmap, and its result replaces that
        // bitmap.
        smallBitmap = ImageFactory.rotateImage(smallBitmap, path);

        // Defaults to 100 unless img_quality parses; for example "70" becomes 70 for the Base64
        // encoder.
        int my_img_quality=100;//默认是 100 0-100；
        try {
            my_img_quality=Integer.parseInt(img_quality);

        }catch (Exception e){
            e.printStackTrace();
        }

        String imgBase64 = Bitmap2Base64Utils.bitmapToBase64(smallBitmap,my_img_quality);
        return imgBase64;
    }


    /**
     * Overwrites a fixed file under the Download folder with the text; any I/O error is only
     * printed.
     */
    public static void stringTxt(String text) {
        try {
            FileWriter fw = new FileWriter("mnt/sdcard/Download//test.txt");
            fw.flush();
            fw.write(text);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as stringTxt, but writes test_img.txt.
     */
    public static void stringTxt2(String text) {
        try {
            FileWriter fw = new FileWriter("mnt/sdcard/Download//test_img.txt");
            fw.flush();
            fw.write(text);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //相册结果回调
    public static void onActivityResultByGalleryOperation(Context context, int resultCode, Intent data) {
        StringBuilder base64ImgsSB=new StringBuilder();//base64格式的集合
        StringBuilder base64ImgsLocalSB=new StringBuilder();//本地地址集合
        // resultCode is not checked; only the presence of data and extras decides. When either is
        // missing, the method ends with no reply and no toast.
        if (data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                // The picker returns its selection as a serializable list under PHOTORESULT; the
                // unchecked cast assumes it holds PhotoModel items.
                List<PhotoModel> photoModels = (List<PhotoModel>) b.getSerializable("PHOTORESULT");

                if (photoModels != null && !photoModels.isEmpty()) {
                    // Each photo is encoded here on the caller's thread, unlike the camera path;
                    // every path and every Base64 string is followed by the separator.
                    for (PhotoModel model : photoModels) {
                        String path = model.getOriginalPath();
                        base64ImgsLocalSB.append(path);
                        base64ImgsLocalSB.append(LIST_SPACE);

                        String imgBase64 = getImgBase64DataByPath(path);
                        base64ImgsSB.append(imgBase64);
                        base64ImgsSB.append(LIST_SPACE);
                    }

                    //去掉末尾的分隔符
                    String upload_imgs = base64ImgsSB.substring(0,base64ImgsSB.length()-1);
                    // Drops the trailing separator from both strings, so paths a.jpg and b.jpg
                    // become "a.jpg|b.jpg". The list is non-empty here, so length minus one is
                    // never negative.
                    String upload_local_img_paths = base64ImgsLocalSB.substring(0,base64ImgsLocalSB.length()-1);
                    requestJsMethed("1", upload_imgs,upload_local_img_paths);
                }else {
                    // An empty selection shows a toast and sends nothing to the script.
                    ToastUtil.makeText(context,"没有图片",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static void requestJsMethed(String state, String upload_imgs, String upload_local_img_paths) {
        // Without a callback nothing is built or sent; any error while building the JSON is
        // printed and the reply is dropped.
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("id_type", "Android");
                json.put("state", state);
                json.put("upload_imgs", upload_imgs);
                json.put("upload_local_img_paths", upload_local_img_paths);

                String ret = json.toString();
                callback.invoke(ret);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
