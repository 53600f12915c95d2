// Stand-in for the ShareSDK QQ platform (no client present).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
