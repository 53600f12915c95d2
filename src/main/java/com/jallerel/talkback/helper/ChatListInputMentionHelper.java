/*
 * Manages @mentions inside a chat EditText. Each mention is the text "@nick" covered by an
 * InviteFriendColorSpan that carries its UserData. Adding a mention appends the span plus a space,
 * skipping users whose uid is already present. Other helpers delete mentions whose text was
 * edited, keep the cursor out of mentions, and collect the uids to send, expanding a special uid
 * into the room's masters.
 */
package com.jallerel.talkback.helper;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.widget.EditText;

import com.jallerel.talkback.data.UserData;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ChatListInputMentionHelper {
    private static final String TAG = ChatListInputMentionHelper.class.getSimpleName();
    /**
     * A mention carrying this uid stands for the room masters. getMentionUids replaces it with the
     * master list.
     */
    public static final int MASTRT_CREATE_FINAL_UID = 123123123;

    /**
     * The span keeps the UserData so that a mention's expected text and uid can be recovered from
     * the editable text later.
     */
    public static class InviteFriendColorSpan extends BackgroundColorSpan {

        UserData info;

        protected InviteFriendColorSpan(int color, UserData info) {
            super(color);
            this.info = info;
        }

        protected UserData getFriendInfo() {
            return info;
        }
    }

    /**
     * 删除@信息
     */
    public static void deleteAiTe(EditText id_et, CharSequence s) {
        // Deletes the single character before the cursor and rewrites the field. For example,
        // "abc" with the cursor at 2 becomes "ac" with the cursor at 1. Nothing happens at
        // position 0.
        int selectionStart = id_et.getSelectionStart();//获取光标所在位置
        if (selectionStart > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            SpannableStringBuilder builderDelete1 = null;
            int start = 0;
            if (spannableStringBuilder.toString() != null
                    && spannableStringBuilder.toString().length() > 0) {
                start = selectionStart - 1;
                builderDelete1 = spannableStringBuilder.delete(start, selectionStart);
            }
            id_et.setText(builderDelete1);
            id_et.setSelection(start);
        }
    }

    /**
     * 删除和正则用户名字不相等的@信息
     */
    public static void deleteSpanableString(Editable s) {
        //获取span
        InviteFriendColorSpan[] spans = s.getSpans(0, s.length(), InviteFriendColorSpan.class);
        // Compares each mention's current covered text with its stored nick_mention. Editing
        // inside a mention, for example "@Tom" to "@To", removes the rest of it. Positions are
        // read fresh for each span, so earlier deletions do not shift later ones.
        for (int i = 0; i < spans.length; i++) {//遍历span
            int start = s.getSpanStart(spans[i]);//获取span在编辑框的开始位置
            int end = s.getSpanEnd(spans[i]);//获取span在编辑框的结束位置
            String newStr = "";
            if (s.toString() != null && s.toString().length() > 0) {
                //获取被span修饰的文字
                newStr = s.toString().substring(start, end);

            }
            String finalStr = spans[i].getFriendInfo().getNick_mention();
            // start is -1 when the span is no longer attached to the text, so those spans are
            // skipped.
            if (start >= 0 && !newStr.equals(finalStr)) {
                //删除[startindex,endindex]区间的str
                s.delete(start, end);
            }
        }
    }

    /**
     * 设置光标的位置，不能设在@信息中
     */
    public static void setSelectionPosition(EditText id_et) {
        int index = id_et.getSelectionStart();//获取光标所在位置
        Editable s = id_et.getEditableText();
        InviteFriendColorSpan[] spans = s.getSpans(0, s.length(), InviteFriendColorSpan.class);
        for (int i = 0; i < spans.length; i++) {
            int start = s.getSpanStart(spans[i]);
            int end = s.getSpanEnd(spans[i]);
            // Only a cursor strictly inside a mention is moved, to the nearer edge, and ties go to
            // the end. For example, with a span from 5 to 10, cursor 7 moves to 5 and cursor 8
            // moves to 10.
            if (index > start && index < end) {
                if (index - start < end - index) {
                    id_et.setSelection(start);
                } else {
                    id_et.setSelection(end);
                }
                Log.i(TAG, "start:" + start + ",end:" + end + ",index:" + index);
            }
        }
    }

    /**
     * 编辑框插入@t信息
     */
    public static void setBackgroundColorSpan(EditText id_et, UserData info) {

        String newName = info.getNick_mention();// 要显示的字符串
        SpannableString spanString = new SpannableString(newName);
        ChatListInputMentionHelper.InviteFriendColorSpan colorSpan = new ChatListInputMentionHelper.InviteFriendColorSpan(Color.parseColor("#1E2CA7EA"), info);
        // With EXCLUSIVE_EXCLUSIVE, text typed at either edge stays outside the span, so typing
        // next to a mention never changes its covered text.
        spanString.setSpan(colorSpan, 0, newName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_et.append(spanString);
        // The trailing space separates the mention from whatever is typed next.
        id_et.append(" ");
        L.i(TAG, "--->>>newName2:" + newName);
    }

    /**
     * 检查好友在编辑框是否已存在
     */
    public static boolean isFriendExist(EditText id_et, String uid) {
        boolean isExist = false;
        Editable s = id_et.getEditableText();
        InviteFriendColorSpan[] spans = s.getSpans(0, s.length(), InviteFriendColorSpan.class);
        for (int i = 0; i < spans.length; i++) {
            UserData info = spans[i].getFriendInfo();
            // Uids are compared as strings, so the caller passes something like "42" for uid 42.
            String finalStr = "" + info.getUid();
            if (uid.equals(finalStr)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 编辑框加入@t选中的好友
     */
    public static void editTextAddFriendBySelectUserData(EditText id_et, UserData info) {
        String name = info.getNick();// 要显示的字符串
        String newName = "@" + name;
        // Stores "@nick" on the caller's UserData object. deleteSpanableString later compares the
        // covered text against this value.
        info.setNick_mention(newName);
        L.i(TAG, "--->>>newName:" + newName);
        if (!isFriendExist(id_et, "" + info.getUid())) {//不存在则加入编辑框
            setBackgroundColorSpan(id_et, info);
        }
    }

    /**
     * 获取编辑框的所有@信息的uids
     */
    public static ArrayList<Integer> getMentionUids(EditText id_et) {
        ArrayList<Integer> uids = new ArrayList<Integer>();
        Editable s = id_et.getEditableText();
        //获取span
        InviteFriendColorSpan[] spans = s.getSpans(0, s.length(), InviteFriendColorSpan.class);
        L.i(TAG, "--->>>send a:" + spans.length);
        for (int i = 0; i < spans.length; i++) {
            UserData info = spans[i].getFriendInfo();
            int uid = info.getUid();
            // The special uid expands to the room masters, skipping any already collected.
            // Ordinary uids are added without a duplicate check. Room data must be available from
            // TalkOP.
            if (uid == MASTRT_CREATE_FINAL_UID) {
                List<Integer> master = TalkOP.getInstance(id_et.getContext()).getRoomData().getMaster();
                for (Integer masterId : master) {
                    if (!uids.contains(masterId)) {
                        uids.add(masterId);
                        L.i(TAG, "--->>>send masterId:" + masterId);
                    }
                }

            } else {
                uids.add(uid);
                L.i(TAG, "--->>>send uid:" + uid);
            }
        }
        return uids;
    }
}
