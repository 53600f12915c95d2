// Stand-in for the Tencent live-video player settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
