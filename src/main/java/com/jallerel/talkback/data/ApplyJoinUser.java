package com.jallerel.talkback.data;

/**
 * One user asking to join the channel; TalkActivity only counts them.
 */
public class ApplyJoinUser {
}
