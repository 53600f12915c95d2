/*
 * Holds one channel message: a type code, channel id, raw text, timestamp string, row, reward and
 * jump fields, mention data, an attached UserData, and a separately stored SpannableStringBuilder
 * for formatted text. Two instances count as equal when type, channel id, UserData and text match.
 * Every other field is left out of that comparison.
 */
package com.jallerel.talkback.data;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public class ChannelMessageInfo {
    private int type;
    private int channel_id;
    private String message;
    private String create_ts;
    private int row;

    public int getJump_topic_id() {
        return jump_topic_id;
    }

    public void setJump_topic_id(int jump_topic_id) {
        this.jump_topic_id = jump_topic_id;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    private String reward_type;
    private int jump_topic_id;
    private int mentionCompere;
    private ArrayList<Integer> mentionUsers;

    public int getIs_mention() {
        return is_mention;
    }

    public void setIs_mention(int is_mention) {
        this.is_mention = is_mention;
    }

    /**
     * Starts at 0, so a message built without mention data reads as 0 here.
     */
    private int is_mention = 0;





    private UserData userData;

    /**
     * Leaves message and userData null; equals on such an instance hits a NullPointerException
     * inside its try and falls back to identity comparison.
     */
    public ChannelMessageInfo(){

    }

    /**
     * Note the argument order: channel id comes before type, the reverse of the field
     * declarations.
     */
    public ChannelMessageInfo(int channel_id, int type, String message){
        this.channel_id = channel_id;
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }

    /**
     * Compares type, channel id, the argument's UserData via its own equals against ours, and the
     * text. It ignores create_ts, row, reward, jump, mention and spannable fields. A null
     * argument, a non-ChannelMessageInfo (ClassCastException), a null UserData on the argument or
     * a null message here all throw inside the try. Each of those falls through to Object.equals,
     * so null gives false and other cases are true only for the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        try{
            ChannelMessageInfo channelMessageInfo = (ChannelMessageInfo) obj;
            if(type == channelMessageInfo.getType() && channelMessageInfo.getChannel_id() == channel_id && channelMessageInfo.getUserData().equals(userData) && message.equals(channelMessageInfo.getMessage()))
                return true;
            else return false;
        }catch (Exception ex){
            // wrong type or missing fields: fall back to identity comparison
        }
        return super.equals(obj);
    }

    public ArrayList<Integer> getMentionUsers() {
        return mentionUsers;
    }

    public void setMentionUsers(ArrayList<Integer> mentionUsers) {
        this.mentionUsers = mentionUsers;
    }

    /**
     * Kept apart from message: setMessage does not rebuild it, so callers must set both when the
     * text changes.
     */
    private SpannableStringBuilder messageSpannableStringBuilder;


    public SpannableStringBuilder getMessageSpannableStringBuilder() {
        return messageSpannableStringBuilder;
    }

    public void setMessageSpannableStringBuilder(SpannableStringBuilder messageSpannableStringBuilder) {
        this.messageSpannableStringBuilder = messageSpannableStringBuilder;
    }

    public int getMentionCompere() {
        return mentionCompere;
    }

    public void setMentionCompere(int mentionCompere) {
        this.mentionCompere = mentionCompere;
    }
}
