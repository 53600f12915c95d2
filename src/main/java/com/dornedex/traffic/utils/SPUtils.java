/*
 * Keeps a comma-separated list of push message ids in one shared-preferences string, appending new
 * ids, counting them, reading the raw list or clearing it.
 */
package com.dornedex.traffic.utils;

public class SPUtils {

    private static final String TAG = "SPUtils";
    private static final String BAIDU_IDS = "baidu_ids";

    public static void setValue(String Id) {

        StringBuilder sb = new StringBuilder();
        String cid = getBDPushMsgId();
        if (cid != null && !cid.equals("")) {
            sb.append(cid).append(",").append(Id);
        } else {
            sb.append(Id);
        }
        SharedPreferencesUtil.saveString(BAIDU_IDS, sb.toString());
    }

    /**
     * Counts entries by splitting on commas, and a missing or empty value gives 0. For example
     * "a,b" gives 2, while "," splits into no parts and is counted as 1.
     */
    public static int getValues() {
        int length = 0;
        String id = SharedPreferencesUtil.getString(BAIDU_IDS);
        Log.d(TAG, "id:" + id);
        if (id != null && !id.equals("")) {
            String[] split = id.split(",");
            if (split.length > 0) {
                length = split.length;
            } else length = 1;
        }
        return length;
    }

    public static String getBDPushMsgId() {
        return SharedPreferencesUtil.getString(BAIDU_IDS);
    }

    /**
     * 清除所有保存的百度推送id
     */
    public static boolean removeValues() {
        return SharedPreferencesUtil.removeString(BAIDU_IDS);
    }
}
