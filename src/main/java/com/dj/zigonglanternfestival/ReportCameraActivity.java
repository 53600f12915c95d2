/*
 * Drives a full-screen camera page that either takes one photo or records one short video and
 * hands the result back to the calling screen through setResult. The camera is opened in onResume
 * and previewed once the SurfaceView's surface exists; it is released in surfaceDestroyed. The
 * photo path goes from the take-picture click to onPictureTaken, where a background task
 * downsizes, rotates and writes a JPEG before setVedioResult finishes the activity. The video path
 * is driven by touches on the same button: a press starts MediaRecorder and a Timer whose ticks
 * reach mHandler on the main thread to shrink a progress bar. A release, the time limit or the
 * surface going away stops recording. currentType, chosen from the launch extras or the mode
 * toggles, decides which path a button press takes and what the result Intent carries.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.dialog.DialogProgress;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.CameraUtil;
import com.dj.zigonglanternfestival.utils.L;
import com.dalvebex.panda.e.EnumConditionType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @FileName ReportCameraActivity.java
 * @Description 错误报告->拍照和拍视频的Activity
 */
public class ReportCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback, Camera.AutoFocusCallback, View.OnTouchListener {

    /**
     * Key of the boolean extra that setVedioResult sets to true in photo mode only.
     */
    public static final String REPORT_PHONE = "REPORT_PHONE";

    /**
     * 拥堵，事故，施工，奇葩
     */
    private ImageView imgJam, imgAccident, imgConstruct, imageQP;

    /**
     * 关闭上传页面
     */
    private ImageView imgClose;

    /**
     * 拍照
     */
    private ImageView imgTakePic;

    /**
     * 浏览路面状况
     */
    private View id_report_father_ll, id_photo_update, id_photo_tv, id_video_update, id_video_tv;
    private TextView id_photo_text_tv, id_video_text_tv;

    private static final String TAG = ReportCameraActivity.class.getSimpleName();

    /**********************
     * 拍照流程需要的类和变量
     *********************/
    public static final String PATH_TEMPPIC = Environment.getExternalStorageDirectory().getPath() + "/tempPic.jpg";

    public static final String MOVE_CAR_PATH = Environment.getExternalStorageDirectory().getPath() + "/movecar" + System.currentTimeMillis() + ".jpg";

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Opened in openCamera and released and set to null in surfaceDestroyed; null means opening
     * failed or the surface is gone, and every camera use checks it first.
     */
    private Camera camera;
    /**
     * Passed both to Camera.open and to the display-orientation correction, so the preview
     * rotation always matches the camera that was opened.
     */
    private int mCameraId = 0;
    private Context context;

    //两次拍照时间差，双击不拍照
    private long firstTime;
    /**
     * Click times in milliseconds used by onClick; firstTime starts at 0, so the first tap always
     * clears the 2000 ms gap.
     */
    private long secondTime;
    private String type;//借用此字段判断是拍照还是切换到拍视频界面
    private String reportCameraType;//区别拍照的类型，换乘征集拍照 type_report_camera_image

    /**
     * typeId对应的是conditionType 1,2,3,4
     */
    private int typeId = 1;

    private TextView text_title;


    /**********************
     * 录制流程需要的类和变量
     *********************/

    public static final String BACKINTENTKEY_INT_CONDITIONTYPE = "intentkey_int_conditiontype";
    /**
     * Created on first use in startRecording and reused through reset afterwards; endRecording
     * releases it and sets it to null, and surfaceDestroyed treats a non-null value as a recording
     * in progress.
     */
    private MediaRecorder mediarecorder;// 录制视频的类
    /**
     * Built once in initData, so every recording made during one instance of this activity writes
     * to the same file.
     */
    private String path;// 保存路径
    private View transcribe_vedio_press;
    private TextView transcribeVedioCancelTv;
    /**
     * Touch Y recorded at ACTION_DOWN, in the button's own coordinates; each later move and the
     * release measure their drag from it.
     */
    private float oldY;
    /**
     * Resting Y of the take-picture button, read in surfaceCreated; it caps how far the button may
     * be dragged and is where the button snaps back on release.
     */
    private float initTranscribeVedio;
    /**
     * Created anew for each recording by startRecordTime and cancelled by cancelRecordTime.
     */
    private Timer timer;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * Read by onTouch to decide whether a press records, and by setVedioResult to decide which
     * extras to return.
     */
    private int currentType = TYPE_PHOTO;
    /**
     * Full width of the recording progress bar, taken in surfaceCreated; mHandler shrinks the bar
     * from this width towards zero as time runs out.
     */
    private float maxPress;
    /**
     * In seconds; mHandler multiplies it by 1000 before comparing it with elapsed milliseconds.
     */
    private int transcribeVedioTime = 10;// 最大录制时间
    /**
     * Passed to MediaRecorder.setVideoSize as width and height of the recorded video.
     */
    public static final int RECORD_WIDTH = 640;//视频录制的长宽
    public static final int RECORD_HEIGHT = 480;
    /**
     * Runs on the main thread so the timer's background ticks can change views: what 1 carries
     * elapsed milliseconds since recording began, what 2 restores the bar to full width.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Long time = (Long) msg.obj;
                    // Reaching the limit stops recording on the activity's own initiative and
                    // returns the video, just as a normal release does.
                    if (time >= (transcribeVedioTime * 1000)) {
                        cancelRecordTime();
                        endRecording();
                        setVedioResult();
                    }
                    // Fraction of the limit used: with a 10 s limit and 2500 ms elapsed,
                    // simpleSize is 0.25 and a 800 px bar becomes 800 - 200 = 600 px wide.
                    double simpleSize = (double) time / (double) (transcribeVedioTime * 1000);
                    transcribe_vedio_press.getLayoutParams().width = (int) (maxPress - maxPress * simpleSize);
                    transcribe_vedio_press.requestLayout();
                    break;
                case 2:
                    // Sent by cancelRecordTime after it drops queued ticks, so no stale tick can
                    // shrink the bar again after this reset.
                    transcribe_vedio_press.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                    transcribe_vedio_press.requestLayout();
                    break;
            }

        }
    };
    /**
     * Only the value "1" changes anything: the title in initView and the extra result_path added
     * to a photo result.
     */
    private String moveCarType = "0";//0:征集拍照 1：移车拍照

    /**********************
     * 生命周期和初始化
     *********************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportcamera);

        context = ReportCameraActivity.this;

        // initData must run before initView, which reads moveCarType and reportCameraType, and
        // initView must run before initListener, which needs the views it finds.
        initData();
        initView();
        initListener();

        //默认conditionType拥堵
        EnumConditionType et = EnumConditionType.getEnumById(typeId);
        // Highlights the icon for the typeId from the launch extras; null when that id has no enum
        // entry, leaving no icon highlighted. The returned id is ignored because typeId already
        // holds it.
        if (null != et) {
            checkConditionType(et);
        }
        setChooseType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera after surfaceDestroyed released it while the activity was in the
        // background.
        openCamera();
    }

    private void openCamera() {
        // Only opens when no camera is held, so repeated resumes never open it twice; camera stays
        // null if opening fails.
        if (camera == null) {
            camera = getCamera(mCameraId);
            // surfaceHolder is assigned in initView, so this branch runs on the first resume too;
            // surfaceCreated starts the preview again once the surface really exists.
            if (surfaceHolder != null) {
                //第一次进入onresume没有预览显示 依赖surfaceHolder来开启预览
                startPreview(camera, surfaceHolder);
            }
        }
    }

    /**
     * Any exception from Camera.open yields null, which surfaceCreated turns into the failure
     * dialog.
     */
    private Camera getCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * "result_photo" selects photo mode, any other non-empty value selects video, and a missing or
     * empty value falls back to photo.
     */
    private void setChooseType() {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("result_photo")) {//拍照
                chooseUpdateRoadType(TYPE_PHOTO);
            } else {//视频
                chooseUpdateRoadType(TYPE_VIDEO);
            }
        } else {//默认为照片类型
            chooseUpdateRoadType(TYPE_PHOTO);
        }
    }

    private void initData() {
        //对于视频录制的参数设定
        path = Environment.getExternalStorageDirectory().getPath() + File.separator + "panda" + File.separator
                + SystemClock.uptimeMillis() + ".mp4";

        // With no extras the defaults stay: type null, reportCameraType null, typeId 1 and
        // moveCarType "0".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            type = b.getString("result_type", "");
            Log.w("infos", "type-->:" + type);
            reportCameraType = b.getString("report_camera_type", "");
            typeId = b.getInt("typeId", 1);
            moveCarType = b.getString("is_move_car", "0");
        }
    }

    private void initView() {
        imgClose = (ImageView) findViewById(R.id.reportcamera_img_close);

        imgTakePic = (ImageView) findViewById(R.id.reportcamera_img_takepic);
        imgJam = (ImageView) findViewById(R.id.reportcamera_img_jam);
        imgAccident = (ImageView) findViewById(R.id.reportcamera_img_accident);
        imgConstruct = (ImageView) findViewById(R.id.reportcamera_img_construct);
        surfaceView = (SurfaceView) findViewById(R.id.reportcamera_surface_preview);
        imageQP = (ImageView) findViewById(R.id.reportcamera_vedio_construct);

        //拍照和拍视频切换
        id_photo_update = findViewById(R.id.id_photo_update);
        id_photo_text_tv = (TextView) findViewById(R.id.id_photo_text_tv);
        
        text_title = (TextView) findViewById(R.id.text_title);
        // Checking for emptiness first keeps the string comparison from running on a null value.
        if(!TextUtils.isEmpty(moveCarType) && moveCarType.equals("1")){
        	text_title.setText("拍照");
        }else{
        	text_title.setText(context.getResources().getString(R.string.reportcamera_title));
        }

        id_video_update = findViewById(R.id.id_video_update);
        id_video_text_tv = (TextView) findViewById(R.id.id_video_text_tv);

        id_video_tv = findViewById(R.id.id_video_tv);
        id_photo_tv = findViewById(R.id.id_photo_tv);

        //拍视频
        transcribe_vedio_press = findViewById(R.id.transcribe_vedio_press);
        transcribeVedioCancelTv = (TextView) findViewById(R.id.transcribe_vedio_cancel_tv);

        // The push-buffer type is needed for camera preview on old platform versions and ignored
        // on newer ones.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder = surfaceView.getHolder();
        id_report_father_ll = findViewById(R.id.id_report_father_ll);//默认是换乘征集的

        setReportCameraType();
    }

    /**
     * Both branches hide the condition-type row; the image-collection type also hides the video
     * toggle, while any other type shows it and hides the photo label text.
     */
    private void setReportCameraType() {
        if ("type_report_camera_image".equals(reportCameraType)) {//换乘征集提交照片
            id_report_father_ll.setVisibility(View.GONE);
            id_video_update.setVisibility(View.GONE);
        } else {//路面情况的时候，提交照片和提交视频
            id_report_father_ll.setVisibility(View.GONE);
            id_video_update.setVisibility(View.VISIBLE);
            
            id_photo_text_tv.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        imgClose.setOnClickListener(this);

        imgTakePic.setOnClickListener(this);
        imgJam.setOnClickListener(this);
        imgAccident.setOnClickListener(this);
        imgConstruct.setOnClickListener(this);
        imageQP.setOnClickListener(this);

        //拍照 拍视频
        id_photo_update.setOnClickListener(this);
        id_video_update.setOnClickListener(this);

        // surfaceCreated and surfaceDestroyed start the preview and release the camera, so the
        // camera's lifetime follows the surface.
        surfaceView.getHolder().addCallback(this);
        // Same button as the click listener: onTouch returns what Activity.onTouchEvent returns in
        // photo mode, so the view's own click handling still runs, but in video mode it consumes
        // presses itself.
        imgTakePic.setOnTouchListener(this);
    }

    /**********************
     * 点击事件，判断TYPEID，也就是condition type
     *********************/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reportcamera_img_close) {
            this.finish();

        } else if (id == R.id.reportcamera_img_takepic) {
            secondTime = System.currentTimeMillis();
            L.i(TAG, "k_test onClick reportcamera_img_takepic  camera=" + camera + "  (secondTime - firstTime) = " + (secondTime - firstTime));
            // Requires a camera and more than 2000 ms since the last request, so a double tap
            // yields one picture: taps at 5000 ms and 6500 ms give a gap of 1500 ms and the second
            // is ignored.
            if (camera != null && (secondTime - firstTime) > 2000) {
                try {
                    L.i(TAG, "k_test onClick reportcamera_img_takepic takePicture");
                    camera.takePicture(null, null, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Updated only when a picture was requested, even if takePicture threw, so the
                // 2000 ms gap is counted from each attempt.
                firstTime = System.currentTimeMillis();
            }
        } else if (id == R.id.reportcamera_img_jam) {
            // checkConditionType both highlights the icon and returns the matching id, here 1; the
            // other three branches store 2, 3 and 4.
            typeId = checkConditionType(EnumConditionType.拥堵);

        } else if (id == R.id.reportcamera_img_accident) {
            typeId = checkConditionType(EnumConditionType.事故);
        } else if (id == R.id.reportcamera_img_construct) {
            typeId = checkConditionType(EnumConditionType.施工);
        } else if (id == R.id.reportcamera_vedio_construct) {
            typeId = checkConditionType(EnumConditionType.奇葩);
        } else if (id == R.id.id_photo_update) {
            //提交照片
            chooseUpdateRoadType(TYPE_PHOTO);
        } else if (id == R.id.id_video_update) {
            //提交视频
            chooseUpdateRoadType(TYPE_VIDEO);
        }
    }

    /**********************
     * 区分拍照还是拍视频
     *********************/

    private void chooseUpdateRoadType(int type) {
        // Switches the mode: the chosen mode's label turns orange and the other white, the views
        // of the unchosen mode are hidden, and the button gets the matching drawable.
        if (type == TYPE_PHOTO) {
            //更改UI
            setPhotoVisible(View.VISIBLE);
            setPhoteTextColor(getResources().getColor(R.color.orange));

            setVideoVisible(View.GONE);
            setVideoTextColor(getResources().getColor(R.color.white));

            setImgTakePic(R.drawable.selector_reportcamera_icon_takepic);

            // Set last so onTouch and setVedioResult see the new mode only after the views have
            // been switched.
            currentType = TYPE_PHOTO;
        } else {
            //更改UI
            setPhotoVisible(View.GONE);
            setPhoteTextColor(getResources().getColor(R.color.white));

            setVideoVisible(View.VISIBLE);
            setVideoTextColor(getResources().getColor(R.color.orange));

            imgTakePic.setBackgroundResource(R.drawable.ic_video_click);
            setImgTakePic(R.drawable.ic_video_click);

            currentType = TYPE_VIDEO;
        }
    }

    private void setImgTakePic(int drawable) {
        imgTakePic.setBackgroundResource(drawable);
    }

    private void setPhoteTextColor(int color) {
        id_photo_text_tv.setTextColor(color);
    }

    private void setVideoTextColor(int color) {
        id_video_text_tv.setTextColor(color);
    }

    private void setPhotoVisible(int visable) {
        id_photo_tv.setVisibility(visable);
        id_photo_update.setVisibility(visable);//拍照切换to拍照按钮
    }

    private void setVideoVisible(int visable) {
        id_video_tv.setVisibility(visable);
        id_video_update.setVisibility(visable);
    }

    /**************************
     * 相机相关
     *************************/
    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
    }

    //surface第一次创建的时候会会调用
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            L.i(TAG, "--->>>Camera.open");
            startPreviewOperation(surfaceHolder);
            // Read once here; onTouch uses the Y as its drag bound and mHandler uses the width as
            // the full bar width.
            initTranscribeVedio = imgTakePic.getY();
            maxPress = transcribe_vedio_press.getMeasuredWidth();
            // A camera that could not be opened surfaces here, because startPreview swallows the
            // failure, so the user gets a dialog whose confirm closes the page.
            if (camera == null) {
                showDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    /**
     * Stores the new holder so later preview restarts and MediaRecorder.setPreviewDisplay use the
     * current surface.
     */
    private void startPreviewOperation(SurfaceHolder mholder) {
        surfaceHolder = mholder;
        //从onresume切换后台到有回到拍照页面的时候，surfaceCreated方法会回调
        startPreview(camera, surfaceHolder);
    }

    /**
     * Any exception, including a null camera, is caught and printed, so a failed start leaves a
     * blank preview without crashing.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            // 设置相机参数
            setupCamera(camera);
            // Parameters and the display surface must be set before startPreview; the orientation
            // is corrected before the preview starts as well.
            camera.setPreviewDisplay(holder);

            //设置预览旋转角度 做矫正处理
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, camera);
            camera.startPreview();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies focus mode, preview size and picture size in one setParameters call, then resizes
     * the SurfaceView to the picture's aspect ratio.
     */
    private void setupCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        int screenWidth = AndroidUtil.getScreenWidth(context);

        // Only set when the device lists the mode, since setParameters fails on an unsupported
        // focus mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        Camera.Size previewSize = CameraUtil.getInstance().getPropSizeForHeight(parameters.getSupportedPreviewSizes(), 800);//相机预览的最高宽度
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Log.i(TAG, "--->>>previewSize.width:" + previewSize.width
                + ",previewSize.height:" + previewSize.height
                + ",screenWidth:" + screenWidth);

        Camera.Size pictrueSize = CameraUtil.getInstance().getPropSizeForHeight(parameters.getSupportedPictureSizes(), 800);//相机拍照图片的最高宽度
        parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
        Log.i(TAG, "--->>>pictrueSize.width:" + pictrueSize.width
                + ",pictrueSize.height:" + pictrueSize.height
                + ",screenWidth:" + screenWidth);
        camera.setParameters(parameters);

        //SurfaceView重新设置预览尺寸
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        // Camera sizes are landscape, so width over height gives the portrait height: a 1280x720
        // picture on a 1080 px wide screen gives 1280 * 1080 / 720 = 1920 px; multiplying first
        // keeps integer division from losing precision.
        params.height = pictrueSize.width * screenWidth / pictrueSize.height;
        surfaceView.setLayoutParams(params);
    }

    /**
     * Built through NoCancleButtonDialogFactory, so the only way out is the confirm button, which
     * finishes the activity.
     */
    private void showDialog() throws Resources.NotFoundException {
        final String title = context.getResources().getString(R.string.offline_open_wifi_title);
        final String content = context.getResources().getString(R.string.open_camera_fail);
        NoCancleButtonDialogEntify commonDialogEntity = new NoCancleButtonDialogEntify();
        commonDialogEntity.setTitleStr(title);
        commonDialogEntity.setContentStr(content);
        commonDialogEntity.setContext(context);
        commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                ReportCameraActivity.this.finish();
            }

            @Override
            public void cancelClick() {
            }
        });
        NoCancleButtonDialogFactory taxiFactory = new NoCancleButtonDialogFactory(commonDialogEntity);
        taxiFactory.createDialog().show();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        if (null != camera) {
            // The recorder holds the unlocked camera, so recording must be stopped and the camera
            // relocked before preview stops and the camera is released.
            if (mediarecorder != null) {
                cancelRecordTime();
                endRecording();
            }
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Set to null so openCamera opens a fresh camera on the next onResume.
            camera = null;
        }
    }


    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        L.i(TAG, "k_test onPictureTaken data:" + data);

        new AsyncTask<Void, Void, Void>() {
            DialogProgress dialogProgress = null;
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // result visible to the main thread.
            boolean saved = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogProgress = new DialogProgress(context);
                dialogProgress.show();
            }

            @Override
            protected Void doInBackground(Void... arg0) {

                try {
                    // Decoding at reduced resolution first keeps the later rotation and scaling
                    // from working on the full sensor image.
                    Bitmap bMap = resizeBitmap(data);

                    Configuration config = getResources().getConfiguration();	
                    // Camera pictures come in sensor (landscape) orientation, so portrait pictures
                    // are turned 90 degrees to stand upright.
                    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {

                        Matrix matrix = new Matrix();
                        matrix.reset();

                        matrix.postRotate(90);
                        //TODO 如果初始像素太大了度比较慢
                        if(bMap.getWidth() <1000){
                        	matrix.postScale(0.8f, 0.8f);
                        }else{
                        	matrix.postScale(0.4f, 0.4f);
                        }
                        

                        // Applies rotation and scale in one copy, with filtering so the scaled
                        // image stays smooth.
                        bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true);
                    }

                    // A fixed path, so each new photo overwrites the previous one; the move-car
                    // result hands this same path back.
                    File file = new File(PATH_TEMPPIC);
                    BufferedOutputStream bos;
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    //TODO 图片上传太大了耗时
                   
                    boolean compressed;
                    try {
                        // JPEG at quality 80; the bitmap is recycled right after, since its pixels
                        // are already in the stream.
                        compressed = bMap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bMap.recycle();
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                    // Only a true return from compress marks success; any exception leaves saved
                    // false.
                    saved = compressed;
                } catch (Exception eee) {
                    eee.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                dialogProgress.dismiss();

                // On success the activity finishes with the photo result; otherwise the preview
                // that takePicture stopped is restarted so the user can try again.
                if (saved) {
                    setVedioResult();
                } else {
                    startPreview(ReportCameraActivity.this.camera, surfaceHolder);
                }
            }
        }.execute();
    }

    /**
     * Two passes: the first reads only the image bounds, the second decodes with a sample size
     * derived from them and the screen size.
     */
    private Bitmap resizeBitmap(byte[] data) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;

        int screenWidth = AndroidUtil.getScreenWidth(context);
        int screenHeight = AndroidUtil.getScreenHeight(context);

        opts.inSampleSize = calculateInSampleSize(opts, screenWidth, screenHeight);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    /**
     * Picks the smaller of the rounded height and width ratios so the decoded image is not much
     * smaller than the screen: 3000x4000 on a 1080x1920 screen gives ratios round(2.08) = 2 and
     * round(2.78) = 3, so 2. Images within the screen get 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }

    //自动聚焦
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        camera.autoFocus(null);
    }

    /**********************
     * 拍照界面conditionType的点击，typeId改变
     *********************/

    private int checkConditionType(EnumConditionType type) {
        // Highlights only the chosen condition icon and resets the other three; returns 1 to 4, or
        // 0 if the value matches none of the four cases.
        int typeId = 0;
        switch (type) {
            case 拥堵:
                typeId = 1;
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam_press);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
                imageQP.setImageResource(R.drawable.ic_qp_default);
                break;

            case 事故:
                typeId = 2;
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident_press);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
                imageQP.setImageResource(R.drawable.ic_qp_default);
                break;

            case 施工:
                typeId = 3;
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct_press);
                imageQP.setImageResource(R.drawable.ic_qp_default);
                break;

            case 奇葩:
                typeId = 4;
                imageQP.setImageResource(R.drawable.ic_qp_click);
                imgJam.setImageResource(R.drawable.reportcamera_bg_jam);
                imgAccident.setImageResource(R.drawable.reportcamera_bg_accident);
                imgConstruct.setImageResource(R.drawable.reportcamera_bg_construct);
                break;
        }
        return typeId;
    }

    /**********************
     * 拍视频
     *********************/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;

        // Photo mode leaves the press to the normal click path in onClick.
        if (currentType == TYPE_PHOTO) {
            flag = super.onTouchEvent(event);
            return flag;
        } else {
            flag = false;
            float translateY;
            float currentY;
            switch (event.getAction()) {
                // A press starts the timer, shows the cancel hint and starts recording to path
                // with type 0, which sets a 90 degree orientation hint.
                case MotionEvent.ACTION_DOWN:
                    L.d(TAG, "--->>>ACTION_DOWN");

                    startRecordTime();
                    flag = true;
                    oldY = event.getY();
                    //显示取消录制
                    transcribeVedioCancelTv.setVisibility(View.VISIBLE);

                    startRecording(camera, 0, path);

                    break;
                case MotionEvent.ACTION_UP:
                    L.d(TAG, "--->>>ACTION_UP");
                    // Drag since the press; together with the button's current Y it tells whether
                    // the button was pulled above the top of its parent.
                    translateY = event.getY() - oldY;
                    currentY = imgTakePic.getY();
                    // The button snaps back to its resting place whether the recording is kept or
                    // not.
                    imgTakePic.setY(initTranscribeVedio);
                    endRecording();
                    cancelRecordTime();
                    transcribeVedioCancelTv.setVisibility(View.GONE);
                    L.d(TAG, "--->>>translate + currentY:" + (translateY + currentY));
                    // Keeps the video unless the release lands above the parent's top: with the
                    // button at Y 40 and a further drag of -60, the sum is -20 and no result is
                    // returned.
                    if (!(translateY + currentY < 0)) {
                        setVedioResult();
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    L.d(TAG, "--->>>ACTION_MOVE");
                    flag = true;
                    float moveY = event.getY();
                    translateY = moveY - oldY;
                    currentY = imgTakePic.getY();
                    // The button follows the finger only while its new Y stays between 0 and its
                    // resting Y, so it can only move upwards.
                    if ((translateY + currentY > 0) && (translateY + currentY < initTranscribeVedio)) {
                        imgTakePic.setY(imgTakePic.getY() + (translateY));
                    }

                    break;
                default:
                    break;
            }
            return flag;
        }
    }

    @SuppressLint("InlinedApi")
    public Boolean startRecording(Camera camera, int type, String path) {
        // Returns false without a camera or with external storage not mounted; synchronizing on
        // the camera keeps it from overlapping endRecording on the same camera.
        if (this.camera == null) {
            return false;
        }
        synchronized (this.camera) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }

            try {
                // The camera must be unlocked before MediaRecorder can take it; a failure is
                // ignored and prepare or start will then report the problem.
                this.camera.unlock();
            } catch (Exception e) {
            }
            if (mediarecorder == null)
                mediarecorder = new MediaRecorder();
            else
                mediarecorder.reset();

            mediarecorder.setCamera(this.camera);
            // MediaRecorder requires this order: sources before the output format, encoders and
            // size after it, output file and preview before prepare, and prepare before start.
            mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Type 0 tags the video for 90 degrees, 1 for 270; any other value adds no hint.
            if (type == 0) {
                mediarecorder.setOrientationHint(90);
            } else if (type == 1) {
                mediarecorder.setOrientationHint(270);
            }

            // 设置录像分辨率
            mediarecorder.setVideoSize(RECORD_WIDTH, RECORD_HEIGHT);
            mediarecorder.setOutputFile(path);
            // Reusing the preview surface keeps the live image on screen while recording.
            mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
            try {
                mediarecorder.prepare();
                mediarecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Called on photo save, on release in video mode, and when the time limit is reached; it
     * builds the result and finishes the activity.
     */
    private void setVedioResult() {
        Intent intent = new Intent();

        if (currentType == TYPE_PHOTO) {
            intent.putExtra(BACKINTENTKEY_INT_CONDITIONTYPE, typeId);
            intent.putExtra(REPORT_PHONE, true);
            if (!TextUtils.isEmpty(moveCarType) && moveCarType.equals("1")) {//移车需要拍照回传照片的路径
                intent.putExtra("result_path", PATH_TEMPPIC);
            }
        } else {
            File file = new File(path);
            // With no recorded file no result is set and the activity stays open.
            if (!file.exists()) {
                return;
            }
            intent.putExtra("result_path", path);
            intent.putExtra(BACKINTENTKEY_INT_CONDITIONTYPE, typeId);
        }
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Daemon timer, so it cannot keep the process alive; the first tick comes after 1000 ms and
     * then every 100 ms.
     */
    private void startRecordTime() {
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            // Set when the task is built, so reported times count from the start of recording,
            // including the first second of delay.
            private long milliSecond = System.currentTimeMillis();

            @Override
            public void run() {
                // The timer thread cannot touch views, so elapsed time goes to mHandler as a
                // message.
                Message msg = mHandler.obtainMessage(1, Long.valueOf(System
                        .currentTimeMillis() - milliSecond));
                mHandler.sendMessage(msg);
            }
        }, 1000, 1 * 100);
    }

    /**
     * Cancels the timer, drops queued ticks and then resets the bar, so a late tick cannot redraw
     * it.
     */
    private void cancelRecordTime() {
        if (timer != null) {
            timer.cancel();
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Called on release, on the time limit and from surfaceDestroyed; does nothing if the camera
     * is already gone.
     */
    private void endRecording() {
        if (camera != null) {
            synchronized (camera) {
                try {
                    // Re-locking returns the camera to this activity before the recorder is
                    // stopped and released. On failure the recorder is released and its file deleted.
                    camera.lock();
                    mediarecorder.stop();
                    mediarecorder.reset();
                    mediarecorder.release();
                    mediarecorder = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediarecorder != null) {
                        mediarecorder.release();
                        mediarecorder = null;
                    }
                    new File(path).delete();
                }
            }
        }
    }

    /**
     * 获取最接近当前屏幕像素的list size 目前没有用
     */
    private Camera.Size getCurrentScreenSize(List<Camera.Size> sizeList, int souce) {
        Camera.Size resultSize = null;

        if ((sizeList != null) && (sizeList.size() > 0)) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int temp1 = dm.widthPixels * souce;
            int[] arry = new int[sizeList.size()];
            int kk = 0;
            for (Camera.Size s : sizeList) {
                arry[kk++] = Math.abs(s.width - temp1);
            }

            int temp2 = 0;
            int temp3 = 0;
            for (int k = 0; k < arry.length; k++) {
                if (k == 0) {
                    temp2 = arry[k];
                    temp3 = 0;
                } else {
                    if (arry[k] < temp2) {
                        temp2 = arry[k];
                        temp3 = k;
                    }
                }
            }
            resultSize = sizeList.get(temp3);
        }
        return resultSize;
    }
}
