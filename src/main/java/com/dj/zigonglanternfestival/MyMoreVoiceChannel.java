package com.dj.zigonglanternfestival;

import java.io.Serializable;

/**
 * 关注或取消关注后在事件总线上发出的频道条目
 */
public class MyMoreVoiceChannel implements Serializable {
}
