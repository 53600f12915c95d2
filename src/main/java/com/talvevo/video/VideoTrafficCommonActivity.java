/*
 * Plays the video whose path arrives in the "vedio_url" extra, with a play/pause toggle and
 * buttons to request a re-pick or to close. onCreate reads the extra, binds the views, routes
 * every click to this activity and then loads the video. Once the player is prepared, the loading
 * view is hidden, the video view is sized and a thumbnail covers it until the first play press.
 * Screen brightness is read during setup and written back in onPause.
 */
package com.talvevo.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class VideoTrafficCommonActivity extends Activity implements
        View.OnClickListener {
    /**
     * Result code set when the reset button is pressed, before the activity finishes.
     */
    public static final int VIDEO_RESET = 1003;
    private static final String TAG = VideoTrafficCommonActivity.class
            .getSimpleName();
    private FullScreenVideoView mVideo;
    private String videoUrl;
    private View id_loading_view;
    /**
     * Read from LightnessController in initView and restored in onPause, so brightness changes
     * made during playback do not outlast the screen.
     */
    private int orginalLight;
    private Button id_video_reset;
    private Button id_ok_video;
    private ImageView id_play_iv;
    private ImageView reportcamera_img_close;
    /**
     * True until the first play press. That press goes through playVideo, and later presses toggle
     * between pause and resume.
     */
    private boolean isFirst = true;
    private ImageView id_thumbnail_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_traffic_commmon);
        // getData must run before cacheVideo, which hands videoUrl to the view. initView must run
        // before setListener, or the buttons would still be null.
        getData();
        initView();
        setListener();
        cacheVideo();
    }

    private void setListener() {
        id_video_reset.setOnClickListener(this);
        id_ok_video.setOnClickListener(this);
        id_play_iv.setOnClickListener(this);
        reportcamera_img_close.setOnClickListener(this);
    }

    private void initView() {
        mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
        id_loading_view = findViewById(R.id.id_loading_view);
        orginalLight = LightnessController.getLightness(this);

        id_video_reset = (Button) findViewById(R.id.id_video_reset);
        id_ok_video = (Button) findViewById(R.id.id_ok_video);
        id_play_iv = (ImageView) findViewById(R.id.id_play_iv);
        reportcamera_img_close = (ImageView) findViewById(R.id.reportcamera_img_close);
        id_thumbnail_iv = (ImageView) findViewById(R.id.id_thumbnail_iv);

    }

    private void getData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras, videoUrl stays null and is still passed to setVideoPath and the
            // thumbnail call.
            videoUrl = b.getString("vedio_url");
        }
        Log.d(TAG, "--->>>videoUrl:" + videoUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LightnessController.setLightness(this, orginalLight);// 退出播放的时候恢复亮度

    }

    private void cacheVideo() {
        Log.d(TAG, "--->>>playVideo");
        mVideo.setVideoPath(videoUrl);
        mVideo.requestFocus();
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Once prepared: hide the loading view, size the video view and show a thumbnail
            @Override
            public void onPrepared(MediaPlayer mp) {
                id_loading_view.setVisibility(View.GONE);
                int w = mp.getVideoWidth();
                mVideo.setVideoWidth(w);
                int h = mp.getVideoHeight();
                mVideo.setVideoHeight(h);
                Log.d(TAG,
                        "--->>>playVideo start mp.getVideoWidth():"
                                + mp.getVideoWidth() + ",mp.getVideoHeight():"
                                + mp.getVideoHeight());
                setThumbnailImage(w, h);

            }
        });

        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon is reset here. isFirst is already false, so the next press takes
                // the resume branch and start replays the video.
                id_play_iv.setBackgroundResource(R.drawable.ic_play);

            }
        });

    }

    /**
     * Decodes a full-screen-kind frame from videoUrl, which stays on top of the video until a play
     * press hides it.
     */
    private void setThumbnailImage(int w, int h) {
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoUrl,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        id_thumbnail_iv.setImageBitmap(bmp);
    }

    private void playVideo() {
        mVideo.start();
        id_play_iv.setBackgroundResource(R.drawable.ic_video_restart);
    }

    @Override
    public void onClick(View v) {
        // This empty intent is only delivered with the reset result code.
        Intent intent = new Intent();
        if (v.getId() == R.id.id_play_iv) {
            // The thumbnail is hidden on every play press, not just the first.
            id_thumbnail_iv.setVisibility(View.GONE);
            if (isFirst) {
                isFirst = false;
                playVideo();
            } else {
                // Press sequence: first press starts the video, second finds it playing and
                // pauses, third resumes.
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                    id_play_iv.setBackgroundResource(R.drawable.ic_play);

                } else {

                    mVideo.start();
                    id_play_iv.setBackgroundResource(R.drawable.ic_video_restart);

                }
            }

        } else if (v.getId() == R.id.id_video_reset) {
            setResult(VIDEO_RESET, intent);// 重选视频
            finish();
        } else if (v.getId() == R.id.id_ok_video
                || v.getId() == R.id.reportcamera_img_close) {
            // Finishing without setResult leaves the activity's result at the default,
            // RESULT_CANCELED.
            finish();
        }
    }
}
