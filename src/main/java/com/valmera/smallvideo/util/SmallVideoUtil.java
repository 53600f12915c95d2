/*
 * Opens the camera library's recording screens with fixed video presets and initializes the
 * library on first use. Each of the three named start methods first calls initSmallVideo with no
 * path and logging off if isInit is still false, builds a MediaRecorderConfig preset, and passes
 * it with the request code and key to its recorder activity's launcher. The test method follows
 * the same path but uses the caller's config. initSmallVideo sets the shared flag, then the cache
 * path, debug mode and library initialization, in that order.
 */
package com.valmera.smallvideo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.MediaRecorderActivityToTraffic;
import mabeijianxi.camera.MediaRecorderActivityTopublicSercurity;
import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.model.MediaRecorderConfig;

public class SmallVideoUtil {

  /**
   * Set to true inside initSmallVideo before the library is configured, so only the first call's
   * path and debug flag take effect; later calls return without changing anything.
   */
  private static Boolean isInit = false;

  /**
   * 视频拍摄
   */
  public static void starttRecordForResult(Activity context, int requestCode,String vidoKey) {

    // Lazy setup: if the app has not called initSmallVideo, the library is set up here with the
    // default DCIM folder and logging off.
    if (!isInit) {
      // 必须要调用初始化
      initSmallVideo(context,null,false);
    }

    // Plain preset: 480 by 480, 30 to 40 fps, a maximum of 10 * 1000 = 10000 and a minimum of 2 *
    // 1000 = 2000 in the config's time unit.
    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
            .doH264Compress(true)
            .smallVideoWidth(480)
            .smallVideoHeight(480)
            .recordTimeMax(10 * 1000)
            .maxFrameRate(40)
            .minFrameRate(30)
            .captureThumbnailsTime(1)
            .recordTimeMin(2 * 1000)
            .build();

    MediaRecorderActivity.goSmallVideoRecorderForResult(context, requestCode, config,vidoKey);
  }

  /**
   * 交通视频拍摄
   */
  public static void starttRecordForResultToTraffic(Activity context, int requestCode,String vidoKey) {

    if (!isInit) {
      // 必须要调用初始化
      initSmallVideo(context,null,false);
    }

    // Traffic preset: 1000 by 720, 30 to 80 fps, a maximum of 10 * 1500 = 15000 and a minimum of 5
    // * 1000 = 5000, both longer than the plain preset.
    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
            .doH264Compress(true)
            .smallVideoWidth(1000)
            .smallVideoHeight(720)
            .recordTimeMax(10 * 1500)
            .maxFrameRate(80)
            .minFrameRate(30)
            .captureThumbnailsTime(1)
            .recordTimeMin(5 * 1000)
            .build();

    MediaRecorderActivityToTraffic.goSmallVideoRecorderForResult(context, requestCode, config,vidoKey);
  }

  /**
   * 公安视频拍摄
   */
  public static void starttRecordForResultToPublicsecurity(Activity context, int requestCode,String vidoKey) {

    if (!isInit) {
      // 必须要调用初始化
      initSmallVideo(context,null,false);
    }

    // Public-security preset: 720 by 720, 30 to 80 fps, the longest maximum at 60 * 1000 = 60000,
    // with the same 2000 minimum as the plain preset.
    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
            .doH264Compress(true)
            .smallVideoWidth(720)
            .smallVideoHeight(720)
            .recordTimeMax(60 * 1000)
            .maxFrameRate(80)
            .minFrameRate(30)
            .captureThumbnailsTime(1)
            .recordTimeMin(2 * 1000)
            .build();

    MediaRecorderActivityTopublicSercurity.goSmallVideoRecorderForResult(context, requestCode, config,vidoKey);
  }

  /**
   * 初始化拍摄SDK
   */
  public static void initSmallVideo(Context context, String videoPath,boolean isdebug){
    synchronized (isInit) {
      if (!isInit) {
        // The flag is raised before the setup calls below, so if one of them throws, later calls
        // still skip setup.
        isInit = true;
        // A null or empty path falls back to the public DCIM directory plus "/mabeijianxi/".
        if (TextUtils.isEmpty(videoPath)) {
          File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
          videoPath = dcim + "/mabeijianxi/";
        }
        VCamera.setVideoCachePath(videoPath);
        // 是否开启log输出
        VCamera.setDebugMode(isdebug);
        // 初始化拍摄SDK，必须
        VCamera.initialize(context);
      }
    }
  }

  /**
   * 测试
   */
  public static void testRecordForResult(Activity context, int requestCode,String vidoKey,MediaRecorderConfig config) {

    // Same lazy setup as the presets, but the caller's config goes to the plain recorder activity
    // as is.
    if (!isInit) {
      // 必须要调用初始化
      initSmallVideo(context,null,false);
    }
    MediaRecorderActivity.goSmallVideoRecorderForResult(context, requestCode, config,vidoKey);
  }

}
