package com.jallerel.talkback.data;

import java.io.Serializable;

public class UserData implements Serializable {

    private int uid;
    private String nick;
    private String avatar;
    private String signature;
    private int sex;
    private int age;
    private boolean shareGPS;
    private String user_type;
    private String vip_type;
    private String nick_mention;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isShareGPS() {
        return shareGPS;
    }

    public void setShareGPS(boolean shareGPS) {
        this.shareGPS = shareGPS;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }

    public String getNick_mention() {
        return nick_mention;
    }

    public void setNick_mention(String nick_mention) {
        this.nick_mention = nick_mention;
    }

    /**
     * Two UserData are the same user when their uids match (lists of room users and channel
     * messages compare users parsed from different server messages).
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserData && ((UserData) obj).getUid() == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }

}
