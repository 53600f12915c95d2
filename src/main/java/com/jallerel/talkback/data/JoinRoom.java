package com.jallerel.talkback.data;

public class JoinRoom {

    private int roomId;
    private String password;
    private boolean notNeedPass;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isNotNeedPass() {
        return notNeedPass;
    }

    public void setNotNeedPass(boolean notNeedPass) {
        this.notNeedPass = notNeedPass;
    }
}
