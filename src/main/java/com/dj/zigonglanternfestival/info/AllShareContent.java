/*
 * Holds one share-content entry for each named case plus a separate list of entries; all are read
 * and written through plain accessors with no checks, so any field that is never set stays null.
 */
package com.dj.zigonglanternfestival.info;

import java.util.List;

public class AllShareContent {
    /**
     * Each of these sixteen fields is a separate entry; none falls back to another field or to
     * share_list when it is null.
     */
    private ShareContentEntity join_room_master;
    private ShareContentEntity join_room_user;
    private ShareContentEntity voice_channel_right_top;
    private ShareContentEntity topic_content_share;
    private ShareContentEntity invite_friends;
    private ShareContentEntity pay_succeed;
    private ShareContentEntity publish_topic_succeed_normal;
    private ShareContentEntity report_succeed;
    private ShareContentEntity move_car;
    private ShareContentEntity binding_more_than_3_times;
    private ShareContentEntity publish_topic_succeed_question_no_yypd;
    private ShareContentEntity query_more_than_5_times;
    private ShareContentEntity pay_more_than_5_times;
    private ShareContentEntity check_the_illegal_images_close;
    private ShareContentEntity publish_topic_succeed_question_has_yypd;
    private ShareContentEntity force_weixin_share_success_scan_illegal_image;

    /**
     * Returns the stored list itself, so a caller that edits it changes this object's content.
     */
    public List<ShareContentEntity> getShare_list() {
        return share_list;
    }

    /**
     * Independent of the named fields above; it stays null until setShare_list is called.
     */
    private List<ShareContentEntity> share_list;

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setShare_list(List<ShareContentEntity> share_list) {
        this.share_list = share_list;
    }

    /**
     * Each getter and setter from here on reads or writes exactly its matching field. A setter
     * accepts null, which its getter then returns.
     */
    public ShareContentEntity getPay_more_than_5_times() {
        return pay_more_than_5_times;
    }

    public void setPay_more_than_5_times(ShareContentEntity pay_more_than_5_times) {
        this.pay_more_than_5_times = pay_more_than_5_times;
    }

    public ShareContentEntity getCheck_the_illegal_images_close() {
        return check_the_illegal_images_close;
    }

    public void setCheck_the_illegal_images_close(ShareContentEntity check_the_illegal_images_close) {
        this.check_the_illegal_images_close = check_the_illegal_images_close;
    }

    public ShareContentEntity getBinding_more_than_3_times() {
        return binding_more_than_3_times;
    }

    public void setBinding_more_than_3_times(ShareContentEntity binding_more_than_3_times) {
        this.binding_more_than_3_times = binding_more_than_3_times;
    }

    public ShareContentEntity getReport_succeed() {
        return report_succeed;
    }

    public void setReport_succeed(ShareContentEntity report_succeed) {
        this.report_succeed = report_succeed;
    }

    public ShareContentEntity getMove_car() {
        return move_car;
    }

    public void setMove_car(ShareContentEntity move_car) {
        this.move_car = move_car;
    }

    public ShareContentEntity getPay_succeed() {
        return pay_succeed;
    }

    public void setPay_succeed(ShareContentEntity pay_succeed) {
        this.pay_succeed = pay_succeed;
    }

    public ShareContentEntity getQuery_more_than_5_times() {
        return query_more_than_5_times;
    }

    public void setQuery_more_than_5_times(ShareContentEntity query_more_than_5_times) {
        this.query_more_than_5_times = query_more_than_5_times;
    }

    public ShareContentEntity getJoin_room_master() {
        return join_room_master;
    }

    public void setJoin_room_master(ShareContentEntity join_room_master) {
        this.join_room_master = join_room_master;
    }

    public ShareContentEntity getJoin_room_user() {
        return join_room_user;
    }

    public void setJoin_room_user(ShareContentEntity join_room_user) {
        this.join_room_user = join_room_user;
    }

    public ShareContentEntity getVoice_channel_right_top() {
        return voice_channel_right_top;
    }

    public void setVoice_channel_right_top(ShareContentEntity voice_channel_right_top) {
        this.voice_channel_right_top = voice_channel_right_top;
    }

    public ShareContentEntity getTopic_content_share() {
        return topic_content_share;
    }

    public void setTopic_content_share(ShareContentEntity topic_content_share) {
        this.topic_content_share = topic_content_share;
    }

    public ShareContentEntity getInvite_friends() {
        return invite_friends;
    }

    public void setInvite_friends(ShareContentEntity invite_friends) {
        this.invite_friends = invite_friends;
    }

    public ShareContentEntity getPublish_topic_succeed_normal() {
        return publish_topic_succeed_normal;
    }

    public void setPublish_topic_succeed_normal(ShareContentEntity publish_topic_succeed_normal) {
        this.publish_topic_succeed_normal = publish_topic_succeed_normal;
    }

    public ShareContentEntity getPublish_topic_succeed_question_no_yypd() {
        return publish_topic_succeed_question_no_yypd;
    }

    public void setPublish_topic_succeed_question_no_yypd(ShareContentEntity publish_topic_succeed_question_no_yypd) {
        this.publish_topic_succeed_question_no_yypd = publish_topic_succeed_question_no_yypd;
    }

    public ShareContentEntity getPublish_topic_succeed_question_has_yypd() {
        return publish_topic_succeed_question_has_yypd;
    }

    public void setPublish_topic_succeed_question_has_yypd(ShareContentEntity publish_topic_succeed_question_has_yypd) {
        this.publish_topic_succeed_question_has_yypd = publish_topic_succeed_question_has_yypd;
    }

    public ShareContentEntity getForce_weixin_share_success_scan_illegal_image() {
        return force_weixin_share_success_scan_illegal_image;
    }

    public void setForce_weixin_share_success_scan_illegal_image(ShareContentEntity force_weixin_share_success_scan_illegal_image) {
        this.force_weixin_share_success_scan_illegal_image = force_weixin_share_success_scan_illegal_image;
    }
}
