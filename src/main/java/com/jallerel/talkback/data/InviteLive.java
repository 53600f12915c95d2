package com.jallerel.talkback.data;

public class InviteLive {

    private int toUid;
    private int isClickLiveDialog;

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getIsClickLiveDialog() {
        return isClickLiveDialog;
    }

    public void setIsClickLiveDialog(int isClickLiveDialog) {
        this.isClickLiveDialog = isClickLiveDialog;
    }
}
