/*
 * Holds display and permission settings for one page, such as title text and colours and whether
 * sending is allowed, as string fields with bean accessors. It can be written with Java
 * serialization, and nothing here parses or validates the values.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class PageInfo implements Serializable {

    /**
     * Fixed at 1L so data written earlier still reads back after compatible field changes;
     * changing the value makes old serialized data fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String role_name_color;
    private String title_color;
    private String title_background_color;
    /**
     * can_send and can_question_reward are strings, not booleans, so callers must compare them as
     * text.
     */
    private String can_send;
    private String can_question_reward;
    /**
     * Starts as "0" rather than null, so the getter returns "0" until a setter or deserializer
     * puts another value in; every other field starts null.
     */
    private String is_show_topview = "0";
    private String wfbg;
    private String move_car;

    public String getWfbg() {
        return wfbg;
    }

    public void setWfbg(String wfbg) {
        this.wfbg = wfbg;
    }

    private String  must_position;

    public String getMust_position() {
        return must_position;
    }

    public void setMust_position(String must_position) {
        this.must_position = must_position;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }


    public String getRole_name_color() {
        return role_name_color;
    }
    public void setRole_name_color(String role_name_color) {
        this.role_name_color = role_name_color;
    }

    public String getTitle_color() {
        return title_color;
    }
    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getTitle_background_color() {
        return title_background_color;
    }
    public void setTitle_background_color(String title_background_color) {
        this.title_background_color = title_background_color;
    }

    public String getCan_send() {
        return can_send;
    }
    public void setCan_send(String can_send) {
        this.can_send = can_send;
    }

    /**
     * Static, so it reads no instance state and just returns the constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCan_question_reward() {
        return can_question_reward;
    }

    public void setCan_question_reward(String can_question_reward) {
        this.can_question_reward = can_question_reward;
    }

    public String getIs_show_topview() {
        return is_show_topview;
    }

    public void setIs_show_topview(String is_show_topview) {
        this.is_show_topview = is_show_topview;
    }

    public String getMove_car() {
        return move_car;
    }

    public void setMove_car(String move_car) {
        this.move_car = move_car;
    }
}
