package com.dj.zigonglanternfestival;

/**
 * 发表普通话题：与发布提问同一个页面，不带悬赏（can_question_reward 为 "0"）
 */
public class PublishCommonTalkActivity extends PublishTalkActivity {
}
