package com.jallerel.talkback.data;

/**
 * The channel's button control as the talk server sends it (cmd 93): the same fields as
 * {@link ChannelButtonControl}, which TalkOP keeps for the channel screens.
 */
public class ButtonControl extends ChannelButtonControl {
}
