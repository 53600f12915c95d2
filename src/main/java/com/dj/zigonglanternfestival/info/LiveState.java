package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class LiveState implements Serializable {

	private int position;
	private boolean openLiveState;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isOpenLiveState() {
		return openLiveState;
	}

	public void setOpenLiveState(boolean openLiveState) {
		this.openLiveState = openLiveState;
	}
}
