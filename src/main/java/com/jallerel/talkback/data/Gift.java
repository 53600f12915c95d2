package com.jallerel.talkback.data;

import java.io.Serializable;
import com.jallerel.talkback.utils.ImageUrlGet;

public class Gift implements Serializable, ImageUrlGet {

    private int gift_id;
    private String name;
    private String pic_url;
    private int integral;
    private int type;

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getImageUrl() {
        return pic_url;
    }

}
