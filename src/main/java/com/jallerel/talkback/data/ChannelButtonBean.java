package com.jallerel.talkback.data;

public class ChannelButtonBean {

    private String name;
    private String url;
    private String img_up;
    private String img_down;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_up() {
        return img_up;
    }

    public void setImg_up(String img_up) {
        this.img_up = img_up;
    }

    public String getImg_down() {
        return img_down;
    }

    public void setImg_down(String img_down) {
        this.img_down = img_down;
    }
}
