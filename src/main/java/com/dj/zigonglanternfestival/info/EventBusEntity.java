/*
 * Carries an int type code and an arbitrary message object, with public constants naming known
 * type codes.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class EventBusEntity implements Serializable {
    public static final int MUTUALCHATCHANNEL = 1;
    public final static int CHAT_LIST_DANKE = 200000077;
	public final static int HEAD_VIEW_PEEK_DELETE = 200000088;
	public final static int TALK_PICTURE_ONE = 200000089;
	public final static int REGISTER_WECHAT_TYPE = 200000090;

	private int type;
	/**
	 * Typed Object, so a receiver must cast it according to type. Serializing the entity also
	 * requires the message to be serializable.
	 */
	private Object message;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	public void setMessage(Object objec) {
		this.message = objec;
	}

    public Object getMessage() {
        return message;
    }

}
