package com.jallerel.talkback.data;

public class UserInfoEntity {

    private String state;
    private String touxiang;
    private String nc;
    private String nl;
    private String xb;
    private String jf;
    private String jfpm;
    private String jrsj;
    private String car_brand_url;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getJfpm() {
        return jfpm;
    }

    public void setJfpm(String jfpm) {
        this.jfpm = jfpm;
    }

    public String getJrsj() {
        return jrsj;
    }

    public void setJrsj(String jrsj) {
        this.jrsj = jrsj;
    }

    public String getCar_brand_url() {
        return car_brand_url;
    }

    public void setCar_brand_url(String car_brand_url) {
        this.car_brand_url = car_brand_url;
    }
}
