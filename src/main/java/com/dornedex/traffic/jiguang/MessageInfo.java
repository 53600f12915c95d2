package com.dornedex.traffic.jiguang;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sign;
	private int from_uid;
	private int to_uid;
	private int group_id;
	private int type;
	private int is_group;
	private String body;
	private String file_url;
	private String file_cover;
	private int file_time;
	private String file_name;
	private String create_ts;
	private int message_type;
	private String message_id;
	private int message_type_two;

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

	public String getFile_cover() {
		return file_cover;
	}

	public void setFile_cover(String file_cover) {
		this.file_cover = file_cover;
	}

	public int getFile_time() {
		return file_time;
	}

	public void setFile_time(int file_time) {
		this.file_time = file_time;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	@Override
	public String toString() {
		return "MessageInfo [sign=" + sign + ", from_uid=" + from_uid
				+ ", to_uid=" + to_uid + ", group_id=" + group_id + ", type="
				+ type + ", is_group=" + is_group + ", body=" + body
				+ ", file_url=" + file_url + ", file_cover=" + file_cover
				+ ", file_time=" + file_time + ", file_name=" + file_name
				+ ", create_ts=" + create_ts + ", message_type=" + message_type
				+ "]";
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	
	@Override
    public MessageInfo clone() {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage_type(getMessage_type());
        messageInfo.setBody(getBody());
        messageInfo.setCreate_ts(getCreate_ts());
        messageInfo.setFile_cover(getFile_cover());
        messageInfo.setFile_name(getFile_name());
        messageInfo.setFile_time(getFile_time());
        messageInfo.setFile_url(getFile_url());
        messageInfo.setFrom_uid(getFrom_uid());
        messageInfo.setGroup_id(getGroup_id());
        messageInfo.setMessage_id(getMessage_id());
        messageInfo.setIs_group(getIs_group());
        messageInfo.setSign(getSign());
        messageInfo.setType(getType());
        messageInfo.setTo_uid(getTo_uid());
        messageInfo.setMessage_type_two(getMessage_type_two());
        return messageInfo;
    }

    public int getMessage_type_two() {
        return message_type_two;
    }

    public void setMessage_type_two(int message_type_two) {
        this.message_type_two = message_type_two;
    }

}
