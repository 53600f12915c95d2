/*
 * Lets the web page get local images as Base64 text, taken either with the camera or from a photo
 * selector, and returns them through the JS bridge callback. execute stores the size, quality,
 * count and mode parameters in static fields, then opens the camera, the selector, or a bottom
 * menu offering both. The results come back through the two static onActivityResult methods, which
 * scale, rotate and encode each image with getImgBase64DataByPath and reply through
 * requestJsMethed. Because the parameters, the camera file and the callback all live in static
 * fields, a result is handled with the settings of the latest execute call.
 */
package com.netease.demoApp.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android端执行的插件的功能
 * <p>
 * 选择本地图片
 */
public class LDPChooseLocalImg extends LDJSPlugin {

    public static final String TAG = LDPChooseLocalImg.class.getSimpleName();

    /**
     * Static so the static result handlers can reply; each execute replaces it.
     */
    private static LDJSCallbackContext callbackContext;

    /**
     * Menu labels and icons for the bottom menu. The constructor fills both from menuTitles and
     * resId, so index 0 is the camera and index 1 the photo list in both lists.
     */
    private ArrayList<String> menus = new ArrayList<String>();
    private ArrayList<Integer> resIds = new ArrayList<Integer>();

    private int[] resId = {R.drawable.camera, R.drawable.picture};

    private String menuTitles[] = {"相机", "照片"};

    /**
     * 相机返回请求码
     **/
    public static final int WEB_REQUEST_CAMERA = 1001;
    /**
     * 打开图集返回请求码
     **/
    public static final int WEB_REQUESTCODE_SELECT_GALLERY = 1002;

    BottomView bv = null;
    BVChoosePhotoAdapter bvAdapter = null;

    /**
     * Camera output file. openTakePhoto sets it and onActivityResultByCameraOperation reads it, so
     * a camera result is read from the file created by the latest open call.
     */
    private static File mTmpFile;

    /**
     * Raw string parameters from the last execute call; getImgBase64DataByPath and openGallery
     * parse them only when they use them.
     */
    private static String img_max_width;
    private static String img_max_height;
    private static String img_quality;
    private static String img_count;
    private static String img_mode;
    private static Dialog dialog;

    /**
     * Separator between items in both upload_imgs and upload_local_img_paths.
     */
    public static final String LIST_SPACE = "|";

    public LDPChooseLocalImg() {
        clearPopWindowData();
        initPopWindowData();
    }

    @Override
    public boolean execute(String realMethod, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        LDPChooseLocalImg.callbackContext = callbackContext;
        boolean ret = false;
        if (realMethod.equals("choose_local_img")) {
            ret = true;
            img_max_height = (String) params.jsonParamForkey("img_max_height");
            img_max_width = (String) params.jsonParamForkey("img_max_width");
            img_quality = (String) params.jsonParamForkey("img_quality");
            img_count = (String) params.jsonParamForkey("img_count");
            img_mode = (String) params.jsonParamForkey("img_mode");
            // Only choose_local_img is handled; the reply is sent later by a result handler, not
            // here.
            chooseImageOperation(img_mode);
        }

        return ret;
    }

    private void chooseImageOperation(String img_mode) {
        // Mode 1 opens the camera, 2 opens the photo selector, and any other non-empty value shows
        // the menu; a null or empty mode does nothing and no reply is sent.
        if (!TextUtils.isEmpty(img_mode)) {
            if (img_mode.equals("1")) {
                openTakePhoto();
            } else if (img_mode.equals("2")) {
                openGallery();
            } else {
                showChooseDialog();
            }
        }
    }

    private void openTakePhoto() {
        // The camera path needs mounted external storage; otherwise only a toast is shown and the
        // page gets no reply.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mTmpFile = FileUtil.createFile(webView.getContext());
            // The camera writes the full image into mTmpFile, which is why the result handler
            // reads that file and not the returned intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            ((Activity) webView.getContext()).startActivityForResult(cameraIntent, WEB_REQUEST_CAMERA);
        } else {
            ToastUtil.makeText(webView.getContext(), "sdcard不可用", Toast.LENGTH_LONG).show();
        }

    }

    private void openGallery() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent localIntent = new Intent(webView.getContext(), PhotoSelectorActivity.class);
            // If img_count is missing or not a number, the parse fails and key_max is left out of
            // the intent.
            try {
                localIntent.putExtra("key_max", Integer.parseInt(img_count));
            } catch (Exception e) {
                e.printStackTrace();
            }

            localIntent.putExtra(PhotoSelectorActivity.RETURNDATA, false);
            ((Activity) webView.getContext()).startActivityForResult(localIntent, WEB_REQUESTCODE_SELECT_GALLERY);
        } else {
            ToastUtil.makeText(webView.getContext(), "sdcard不可用", Toast.LENGTH_LONG).show();
        }
    }

    private void clearPopWindowData() {
        if (resIds != null && menus != null) {
            // removeAll with the list itself as argument empties the list, so initPopWindowData
            // starts from nothing and adds no duplicate entries.
            resIds.removeAll(resIds);
            menus.removeAll(menus);
        }
    }

    private void initPopWindowData() {
        for (int i = 0; i < resId.length; i++) {
            resIds.add(resId[i]);//得到相应的图标
        }
        for (int i = 0; i < menuTitles.length; i++) {
            menus.add(menuTitles[i]);//得到相应的标题
        }
    }

    private void showChooseDialog() {
        // The menu is built once; later calls reuse the same BottomView and adapter and only show
        // it again.
        if (bv == null) {
            bv = new BottomView(webView.getContext(), R.style.BottomViewTheme_Defalut, R.layout.bottom_view2);
            bv.setAnimation(R.style.BottomToTopAnim);
            bv.showBottomView(true);
            ListView lv_menu_list = (ListView) bv.getView().findViewById(R.id.lv_list);
            lv_menu_list.setSelector(android.R.color.transparent); // 去除条目点击效果
            bvAdapter = new BVChoosePhotoAdapter(webView.getContext(), menus, resIds);
            lv_menu_list.setAdapter(bvAdapter);

            bvAdapter.setCallItemClickListener(new BVChoosePhotoAdapter.CallItemClickListener() {
                @Override
                public void onCallItemClick(int position) {
                    // Positions follow the order of menus and resIds: 0 is the camera and 1 the
                    // photo selector; any other position only closes the menu.
                    switch (position) {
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

        } else {
            bv.show(true);
            bvAdapter.notifyDataSetChanged();
        }
    }

    public static void onActivityResultByCameraOperation(int resultCode, Intent data) {
        // A cancelled or failed capture sends no reply to the page.
        if (resultCode == Activity.RESULT_OK) {
            showDialog();
            // Scaling and encoding run on a worker thread; the reply is posted back to the UI
            // thread through the web view's activity.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final String path = mTmpFile.getAbsolutePath();
                    final String imgBase64 = getImgBase64DataByPath(path);

                    ((Activity) LDJSPlugin.webView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestJsMethed("1", imgBase64, path);
                            dissmessDialog();
                        }
                    });


                }
            }.start();

        }
    }

    private static String getImgBase64DataByPath(String path) {
        // Defaults of 200 by 200 apply when the parameters don't parse. Both parses share one try,
        // so if img_max_width is "800" but img_max_height is missing, the size used is 800 by 200.
        int onetWidth = 200, onetHeight = 200;
        try {
            onetWidth = Integer.parseInt(img_max_width);
            onetHeight = Integer.parseInt(img_max_height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        L.i(TAG, "--->>>onActivityResultByCameraOperation path:" + path);
        Bitmap smallBitmap = ImageUtils.getSmallImageAsPath(path, onetWidth, onetHeight);
        // The scaled bitmap is rotated using the file at path.
        smallBitmap = ImageFactory.rotateImage(smallBitmap, path);

        // Quality falls back to 100 when img_quality is missing or not a number.
        int my_img_quality = 100;
        try {
            my_img_quality = Integer.parseInt(img_quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imgBase64 = Bitmap2Base64Utils.bitmapToBase64(smallBitmap, my_img_quality);
        return imgBase64;
    }

    public static void onActivityResultByGalleryOperation(int resultCode, Intent data) {
        StringBuilder base64ImgsSB = new StringBuilder();
        StringBuilder base64ImgsLocalSB = new StringBuilder();

        // With no data or no extras nothing is sent.
        if (data != null && data.getExtras() != null) {
            List<PhotoModel> photoModels = (List<PhotoModel>) data.getExtras().getSerializable("PHOTORESULT");
            if (photoModels != null && !photoModels.isEmpty()) {
                // Each image adds its path and its Base64 text, each followed by a separator; the
                // encoding runs on the calling thread, not a worker.
                for (PhotoModel model : photoModels) {
                    String path = model.getOriginalPath();

                    base64ImgsLocalSB.append(path);
                    base64ImgsLocalSB.append(LIST_SPACE);

                    String imgBase64 = getImgBase64DataByPath(path);

                    base64ImgsSB.append(imgBase64);
                    base64ImgsSB.append(LIST_SPACE);
                }


                // Cuts off the trailing separator: paths a and b build "a|b|", which becomes
                // "a|b". The list is non-empty here, so each builder holds at least one separator
                // to remove.
                String upload_imgs = base64ImgsSB.substring(0, base64ImgsSB.length() - 1);
                String upload_local_img_paths = base64ImgsLocalSB.substring(0, base64ImgsLocalSB.length() - 1);
                requestJsMethed("1", upload_imgs, upload_local_img_paths);
            } else {
                // An empty selection shows a toast and sends no reply.
                ToastUtil.makeText(webView.getContext(), "没有图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends one success object with id_type, state, the separator-joined Base64 images, and the
     * local paths in the same order.
     */
    public static void requestJsMethed(String state, String upload_imgs, String upload_local_img_paths) {
        L.i(TAG, "--->>>requestJsMethed upload_imgs:" + upload_imgs + ",upload_imgs length:" + upload_imgs.length() + ",upload_local_img_paths:" + upload_local_img_paths);
        try {
            JSONObject r1 = new JSONObject();
            r1.put("id_type", "Android");
            r1.put("state", state);
            r1.put("upload_imgs", upload_imgs);
            r1.put("upload_local_img_paths", upload_local_img_paths);

            // Without a stored callback the result is only logged.
            if (callbackContext != null) {
                callbackContext.success(r1);
            }

            Log.i(TAG, "--->>>onEventMainThread r1:" + r1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static void showDialog() {
    }

    private static void dissmessDialog() {
    }
}
