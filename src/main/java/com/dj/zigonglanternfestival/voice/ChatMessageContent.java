/*
 * Holds one chat message as a Serializable bean. It keeps the wire data (ids, type, body, file
 * details, sender, signature, timestamp, state and transfer progress) together with local
 * bookkeeping such as a row id, a source path and a loaded flag. It also keeps references to the
 * views currently showing the message, so code that updates progress or error marks can reach them
 * from the message itself. Every accessor is a plain get or set with no checks, so any value,
 * including null, is stored exactly as given.
 */
package com.dj.zigonglanternfestival.voice;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

public class ChatMessageContent implements Serializable {
    private int to_uid;
    private int group_id;
    private int friend_id;
    /**
     * type, is_group and state are raw ints. This class defines no values for them, so their
     * meaning comes from whoever fills the message.
     */
    private int type;
    private int is_group;
    private String body;
    private String file_url;
    private String file_name;
    private int from_uid;
    private String sign;
    private String create_ts;
    private int state;
    /**
     * Progress values are stored as given; nothing here limits them to 0..100.
     */
    private int downprecent;
    private int upprecent;
    private int rowId;
    private String head_url;
    /**
     * Android views do not implement Serializable, so Java serialization of an instance works only
     * while this field and the other view fields are null.
     */
    private ImageView ivProgressBar;
    /**
     * Starts false for each new instance and changes only through setbLoaded.
     */
    private boolean bLoaded = false;

    private ImageView image_pic;
    private ImageView voice_pic;
    /**
     * The field name is capitalised and the setter's parameter is not, so setSourcePath can assign
     * it without using this.
     */
    private String SourcePath;
    private String tag;
    private TextView text;

    private ImageView ivUpdateException;

    public ImageView getIvUpdateException() {
        return ivUpdateException;
    }

    public void setIvUpdateException(ImageView ivUpdateException) {
        this.ivUpdateException = ivUpdateException;
    }

    public TextView getText() {
        return text;
    }

    public void setText(TextView textView) {
        this.text = textView;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSourcePath() {
        return SourcePath;
    }

    public void setSourcePath(String sourcePath) {
        SourcePath = sourcePath;
    }

    public boolean isbLoaded() {
        return bLoaded;
    }

    public void setbLoaded(boolean bFlag) {
        this.bLoaded = bFlag;
    }

    public ImageView getImage_pic() {
        return image_pic;
    }

    public void setImage_pic(ImageView image_pic) {
        this.image_pic = image_pic;
    }

    public ImageView getIvProgressBar() {
        return ivProgressBar;
    }

    public void setIvProgressBar(ImageView ivProgressBar) {
        this.ivProgressBar = ivProgressBar;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(String create_ts) {
        this.create_ts = create_ts;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownprecent() {
        return downprecent;
    }

    public void setDownprecent(int downprecent) {
        this.downprecent = downprecent;
    }

    public int getUpprecent() {
        return upprecent;
    }

    public void setUpprecent(int upprecent) {
        this.upprecent = upprecent;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public ImageView getVoice_pic() {
        return voice_pic;
    }

    public void setVoice_pic(ImageView voice_pic) {
        this.voice_pic = voice_pic;
    }
}
