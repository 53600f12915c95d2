package com.jallerel.talkback.data;

public class LinearMapData {

    private String head_icon;
    private int upload_icon;
    private String upload_content;
    private String upload_distance_content;

    public String getHead_icon() {
        return head_icon;
    }

    public void setHead_icon(String head_icon) {
        this.head_icon = head_icon;
    }

    public int getUpload_icon() {
        return upload_icon;
    }

    public void setUpload_icon(int upload_icon) {
        this.upload_icon = upload_icon;
    }

    public String getUpload_content() {
        return upload_content;
    }

    public void setUpload_content(String upload_content) {
        this.upload_content = upload_content;
    }

    public String getUpload_distance_content() {
        return upload_distance_content;
    }

    public void setUpload_distance_content(String upload_distance_content) {
        this.upload_distance_content = upload_distance_content;
    }
}
