package com.jallerel.talkback.data;

/**
 * 关注变化的类型
 */

public class AttentionStateEventType {
}
