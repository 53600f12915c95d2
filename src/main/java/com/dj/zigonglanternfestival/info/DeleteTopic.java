package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class DeleteTopic implements Serializable {

	private TalkInfo topic;

	public TalkInfo getTopic() {
		return topic;
	}

	public void setTopic(TalkInfo topic) {
		this.topic = topic;
	}
}
