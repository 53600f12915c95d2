package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class NearByInfoEntity implements Serializable {

	private List<TalkMorePopViewEntity> data;

	public List<TalkMorePopViewEntity> getData() {
		return data;
	}

	public void setData(List<TalkMorePopViewEntity> data) {
		this.data = data;
	}
}
