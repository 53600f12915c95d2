package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class RewardJsonDataEntity implements Serializable {

	private String illegal_common_content;
	private String is_publish_illegal_img_switch;
	private String tag_type;
	private String wztpdz;
	private String is_questions_reward;

	public String getIllegal_common_content() {
		return illegal_common_content;
	}

	public void setIllegal_common_content(String illegal_common_content) {
		this.illegal_common_content = illegal_common_content;
	}

	public String getIs_publish_illegal_img_switch() {
		return is_publish_illegal_img_switch;
	}

	public void setIs_publish_illegal_img_switch(String is_publish_illegal_img_switch) {
		this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
	}

	public String getTag_type() {
		return tag_type;
	}

	public void setTag_type(String tag_type) {
		this.tag_type = tag_type;
	}

	public String getWztpdz() {
		return wztpdz;
	}

	public void setWztpdz(String wztpdz) {
		this.wztpdz = wztpdz;
	}

	public String getIs_questions_reward() {
		return is_questions_reward;
	}

	public void setIs_questions_reward(String is_questions_reward) {
		this.is_questions_reward = is_questions_reward;
	}
}
