package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class RewardList implements Serializable {

	private String pageid;
	private String gold_count;
	private List<Reward> list;

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getGold_count() {
		return gold_count;
	}

	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}

	public List<Reward> getList() {
		return list;
	}

	public void setList(List<Reward> list) {
		this.list = list;
	}
}
