/*
 * Feeds a Handler 30 synthetic gift messages: each iteration parses a fixed JSON string into a
 * GiveGift with fastjson and sends it as message what 23, with the object as obj. All 30 are sent
 * synchronously from the calling thread and arrive in loop order on the handler's looper.
 */
package com.test.kxl;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.jallerel.talkback.data.GiveGift;

public class Test {
	public static void TalkTestAnima(Handler mHandler) {
		String strtest;
		for (int i = 0; i < 30; i++) {
			strtest = "{\"channel_id\":10000034,\"from_name\":\"测试用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/falali.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"测试用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}";
			// Only the nested gift pic_url varies, chosen by i % 5. Remainders 1, 2 and 3 each
			// select an alternate picture, six times apiece over 30 iterations, while remainders 0
			// and 4 keep the default string, twelve times in all. Every other field, including
			// gift_id and gift_name, is the same in every string.
			if (i % 5 == 1)
				strtest = "{\"channel_id\":10000034,\"from_name\":\"测试用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/qichebaijian.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"测试用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}";
			else if (i % 5 == 2)
				strtest = "{\"channel_id\":10000034,\"from_name\":\"测试用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/motuoche.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"测试用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}";
			else if (i % 5 == 3)
				strtest = "{\"channel_id\":10000034,\"from_name\":\"测试用户甲\",\"from_uid\":10000002,\"from_user_head\":\"http://img.example/2016/4/10000002/1460515806/0.jpg!200\",\"gift\":{\"gift_id\":27,\"integral\":8000,\"name\":\"法拉利\",\"pic_url\":\"http://img.example/lw/laoyeche.png!200\",\"type\":0},\"gift_id\":27,\"gift_name\":\"法拉利\",\"gift_num\":1,\"gift_url\":\"http://img.example/lw/falali.png!200\",\"to_name\":\"测试用户乙\",\"to_uid\":21472988,\"to_user_head\":\"http://img.example/2016/2/10000013/1456716196/0.jpg!200\"}";
			GiveGift msgXml = JSON.parseObject(strtest,
					GiveGift.class);

			// obtainMessage takes a message from the Handler's pool, and sendToTarget enqueues it
			// on that Handler.
			mHandler.obtainMessage(23, msgXml).sendToTarget();
		}
	}

}
