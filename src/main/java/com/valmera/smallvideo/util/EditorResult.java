package com.valmera.smallvideo.util;

import android.content.Intent;

/**
 * 小视频拍摄界面返回的结果：视频文件路径和截图路径
 */
public class EditorResult {
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";

    private String path;
    private String screenshot;

    public EditorResult(Intent data) {
        if (data != null) {
            path = data.getStringExtra(VIDEO_URI);
            screenshot = data.getStringExtra(VIDEO_SCREENSHOT);
        }
    }

    public String getPath() {
        return path;
    }

    public String getScreenshot() {
        return screenshot;
    }
}
