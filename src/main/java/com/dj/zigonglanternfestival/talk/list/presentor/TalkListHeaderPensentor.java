package com.dj.zigonglanternfestival.talk.list.presentor;

/**
 * 话题列表头部选择悬赏类型
 */
public interface TalkListHeaderPensentor {
	void onSelectReward(String type);
}
