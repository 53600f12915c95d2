/*
 * Drives a header in the activity that shows one chat message mentioning the user, together with
 * the number of pending mentions. The constructor looks up views in the activity's current layout,
 * so the content view must already be set. The message shown is either the one passed in or the
 * first of TalkOP's mention list. Closing it removes it from TalkOP, shows the next one and
 * refreshes the count. Tapping the summary toggles the full text.
 */
package com.jallerel.talkback.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.function.TalkOP;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;

public class ChannalChatListMentionHeaderViewHelper implements View.OnClickListener {

    private Activity activity;
    private View id_mention_father_ll;
    private View id_mention_summary_father_ll;
    private ImageView id_mention_user_head_iv;
    private View id_mention_close_ll;
    private TextView id_mention_content_tv;
    private TextView id_mention_all_content_tv;
    private TextView id_mention_nici_tv;
    private TextView id_message_num_tv;
    /**
     * The message currently displayed. The close button uses it to know which entry to remove from
     * TalkOP.
     */
    private ChannelMessageInfo channelMessageInfo;
    private static final String TAG = ChannalChatListMentionHeaderViewHelper.class.getSimpleName();
    public ChannalChatListMentionHeaderViewHelper(Activity activity) {
        this.activity = activity;
        initView();
        setListener();
    }

    private void setViewData(ChannelMessageInfo info) {
        // A null argument means "show the first pending mention". When TalkOP has none, the whole
        // header is hidden.
        if(info == null)
            channelMessageInfo = TalkOP.getInstance(activity).getFirstMentionUsersMessage();
        else
            channelMessageInfo = info;
        if(channelMessageInfo != null){
            id_mention_father_ll.setVisibility(View.VISIBLE);
            setAvatar(channelMessageInfo);

            id_mention_content_tv.setText(channelMessageInfo.getMessage());
            id_mention_all_content_tv.setText(channelMessageInfo.getMessage());
            // Assumes the message carries user data. The nick is shown with a trailing colon, for
            // example "Tom:".
            id_mention_nici_tv.setText(channelMessageInfo.getUserData().getNick()+":");
        }else{
            id_mention_father_ll.setVisibility(View.GONE);
        }
    }

    private void setAvatar(ChannelMessageInfo channelMessageInfo) {
        if(channelMessageInfo == null) return;
        String avatar = channelMessageInfo.getUserData().getAvatar();
        // With an empty avatar no image is loaded, and the image view keeps whatever it showed
        // before.
        if(!TextUtils.isEmpty(avatar)){
            GlideImageLoaderUtils.circlePandaImageLoader(activity, avatar, id_mention_user_head_iv);
        }
    }

    private void setListener() {
        id_mention_summary_father_ll.setOnClickListener(this);
        id_mention_close_ll.setOnClickListener(this);
    }

    private void initView() {
        id_mention_father_ll = activity.findViewById(R.id.id_mention_father_ll);
        id_mention_summary_father_ll = activity.findViewById(R.id.id_mention_summary_father_ll);

        id_mention_user_head_iv = (ImageView) activity.findViewById(R.id.id_mention_user_head_iv);

        id_mention_close_ll = activity.findViewById(R.id.id_mention_close_ll);

        id_mention_content_tv = (TextView) activity.findViewById(R.id.id_mention_content_tv);
        id_mention_all_content_tv = (TextView) activity.findViewById(R.id.id_mention_all_content_tv);
        id_mention_nici_tv = (TextView) activity.findViewById(R.id.id_mention_nici_tv);

        id_message_num_tv = (TextView) activity.findViewById(R.id.id_message_num_tv);
    }

    @Override
    public void onClick(View v) {
       int viewId = v.getId();
        // The summary row toggles the full-content text between shown and gone. No other state
        // changes.
        if (viewId == R.id.id_mention_summary_father_ll) {
            int visible = id_mention_all_content_tv.getVisibility();
            if(visible == View.VISIBLE){
                id_mention_all_content_tv.setVisibility(View.GONE);
            }else{
                id_mention_all_content_tv.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.id_mention_close_ll) {
            boolean isSuccess = TalkOP.getInstance(activity).removeMentionUsersMessageBySelectChannelMessageInfo(channelMessageInfo);
            // Refreshing after the removal makes setViewData(null) pick the next first message, or
            // hide the header, and updates the count.
            updateViewData();
            L.i(TAG, "--->>>isSuccess:"+isSuccess);
        }
    }

    public void updateViewData() {
        setViewData(null);
        updateUnReadTotalNumber();
    }
    public void updateViewDataByChannelMessageInfo(ChannelMessageInfo channelMessageInfo){
        setViewData(channelMessageInfo);
        // The message is shown first and handed to TalkOP before the count is read, so the number
        // displayed reflects that call.
        TalkOP.getInstance(activity).addMentionUserMessageToFirstList(channelMessageInfo);
        updateUnReadTotalNumber();
    }

    private void updateUnReadTotalNumber() {
        int count = TalkOP.getInstance(activity).getMentionUsersMessageListCount();
        // The count is shown as plain text, for example 3 becomes "3".
        id_message_num_tv.setText(""+count);
    }
}
