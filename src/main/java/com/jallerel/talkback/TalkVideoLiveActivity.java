/*
 * Declares an empty class with no members or behavior.
 */
package com.jallerel.talkback;

public class TalkVideoLiveActivity {
}
