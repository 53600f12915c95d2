/*
 * Carries the outcome of one operation: a success flag, the channel id it concerns and a text
 * message.
 */
package com.jallerel.talkback.data;

public class SimpleMsg {

    public SimpleMsg(){

    }

    /**
     * Sets everything but id, which stays 0 and has no accessor.
     */
    public SimpleMsg(boolean isSuc, int channelId, String msg){
        this.isSuc = isSuc;
        this.channelId = channelId;
        this.msg = msg;
    }

    private int id;

    public boolean isSuc() {
        return isSuc;
    }

    public void setSuc(boolean suc) {
        isSuc = suc;
    }

    private boolean isSuc;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    private int channelId;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg;
}
