package com.dornedex.traffic.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于统计为上传渠道请求的工具类
 *
 */
public class LocationRequestUtils {
    private static String login_url = ZiGongConfig.SERVER + "/api_panda/install_statistics.php";
    public static List<BasicNameValuePair> parm;
    private static JSONObject jsonString;



    /*
     * 上传到服务器
     */
    public static void uploadingLoginParameter(String baidu_uid) {
        parm = new ArrayList<BasicNameValuePair>();
        parm.add(new BasicNameValuePair("baidu_uid", baidu_uid));
        //获取经度
        String JD = SharedPreferencesUtil.getString("longitude","");
        parm.add(new BasicNameValuePair("JD",JD));
        //获取纬度
        String WD = SharedPreferencesUtil.getString("latitude","");
        parm.add(new BasicNameValuePair("WD",WD));
        //获取详细位置
        String desc = SharedPreferencesUtil.getString("desc","");
        parm.add(new BasicNameValuePair("address",desc));
        //获区域
        String region = SharedPreferencesUtil.getString("province","")+","+ SharedPreferencesUtil.getString("city","")
                +","+SharedPreferencesUtil.getString("district","");
        parm.add(new BasicNameValuePair("region",region));




        new Thread() {
            @Override
            public void run() {
                String json = HttpUtils.doPostServer(login_url, parm);
                try {
                    jsonString = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();



    }

}
