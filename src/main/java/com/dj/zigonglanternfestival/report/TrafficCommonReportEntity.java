/*
 * Serializable holder for a reporter's details: phone number, driving licence number, driver name,
 * Alipay and WeChat account identifiers, a header name for each of those two accounts, and a type
 * string. Each field has a plain getter and setter with no checks, so any field may be null.
 */
package com.dj.zigonglanternfestival.report;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java serialization, for example as an
 * Intent extra; adding a field of a non-serializable type would break that.
 */
public class TrafficCommonReportEntity implements Serializable {
    //手机号码
    private String sjhm;
    //驾驶证号
    private String jszh;
    //驾驶人姓名
    private String jsrxm;
    //支付宝账户
    private String zfbzh;
    //微信账户
    private String wxzh;

    private String type;

    //抬头
    private String pay_account_zfb_name;
    /**
     * Header name for the WeChat account, the counterpart of the Alipay header above.
     */
    private String pay_account_wx_name;

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getJszh() {
        return jszh;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public String getJsrxm() {
        return jsrxm;
    }

    public void setJsrxm(String jsrxm) {
        this.jsrxm = jsrxm;
    }

    public String getZfbzh() {
        return zfbzh;
    }

    public void setZfbzh(String zfbzh) {
        this.zfbzh = zfbzh;
    }

    public String getWxzh() {
        return wxzh;
    }

    public void setWxzh(String wxzh) {
        this.wxzh = wxzh;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPay_account_zfb_name() {
        return pay_account_zfb_name;
    }

    public void setPay_account_zfb_name(String pay_account_zfb_name) {
        this.pay_account_zfb_name = pay_account_zfb_name;
    }

    public String getPay_account_wx_name() {
        return pay_account_wx_name;
    }

    public void setPay_account_wx_name(String pay_account_wx_name) {
        this.pay_account_wx_name = pay_account_wx_name;
    }
}
