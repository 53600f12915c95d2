package com.jallerel.talkback.data;

import java.util.List;

public class ChannelButtonControl {

    private String sfkysb;
    private List<ChannelButtonBean> channelmenu;

    public String getSfkysb() {
        return sfkysb;
    }

    public void setSfkysb(String sfkysb) {
        this.sfkysb = sfkysb;
    }

    public List<ChannelButtonBean> getChannelmenu() {
        return channelmenu;
    }

    public void setChannelmenu(List<ChannelButtonBean> channelmenu) {
        this.channelmenu = channelmenu;
    }
}
