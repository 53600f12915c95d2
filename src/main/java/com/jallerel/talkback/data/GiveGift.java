package com.jallerel.talkback.data;

import java.io.Serializable;

public class GiveGift implements Serializable {

    private int channel_id;
    private int from_uid;
    private String from_name;
    private String from_user_head;
    private String from_vip_type;
    private int to_uid;
    private String to_name;
    private String to_user_head;
    private Gift gift;
    private int gift_id;
    private String gift_name;
    private String gift_url;
    private int gift_num;
    private int gift_residue_play_num;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_user_head() {
        return from_user_head;
    }

    public void setFrom_user_head(String from_user_head) {
        this.from_user_head = from_user_head;
    }

    public String getFrom_vip_type() {
        return from_vip_type;
    }

    public void setFrom_vip_type(String from_vip_type) {
        this.from_vip_type = from_vip_type;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTo_user_head() {
        return to_user_head;
    }

    public void setTo_user_head(String to_user_head) {
        this.to_user_head = to_user_head;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public int getGift_residue_play_num() {
        return gift_residue_play_num;
    }

    public void setGift_residue_play_num(int gift_residue_play_num) {
        this.gift_residue_play_num = gift_residue_play_num;
    }
}
