/*
 * Fills the header of a topic detail screen from a TalkInfo and wires every header control to its
 * action. The constructor looks up the views once. setListViewHeader then stores the topic in the
 * shared info field, writes text, counts and media, and reinstalls all click listeners. The notify
 * methods and setPeek_over change that same info object in place and rebind it. Peeking and
 * deleting first show a confirm dialog and then send an HttpGetFromServer request whose callback
 * toasts, rebinds or posts an EventBus event. Replying and answering open or close the host's
 * reply_fragment, but only when a nickname and head icon are saved in SharedPreferences.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.OnOperationEventListener;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.adapter.TalkIconAdapter;
import com.dj.zigonglanternfestival.common.ClickPraise;
import com.dj.zigonglanternfestival.common.ClickPraise.ClickPraiseListener;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog.AbsCommonDialogClick;
import com.dj.zigonglanternfestival.dialog.factory.CommonDialogFactory;
import com.dj.zigonglanternfestival.face.FaceTextView;
import com.dj.zigonglanternfestival.helper.GoldHelper;
import com.dj.zigonglanternfestival.info.CommonDialogEntity;
import com.dj.zigonglanternfestival.info.DeleteTopic;
import com.dj.zigonglanternfestival.info.EventBusEntity;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.MasterChannal.MasterChannalInner;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkUser;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.KeyBoardUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.PersonInfoViewSetUtils;
import com.dj.zigonglanternfestival.utils.RewardTitleImageUtil;
import com.dj.zigonglanternfestival.utils.RewardViewUtil;
import com.dj.zigonglanternfestival.utils.ShardSDKUtil;
import com.dj.zigonglanternfestival.utils.TalkActivityShowDialogUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.tandong.sa.view.AutoReFreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * talkContentActivity的头部view
 *
 */
public class TalkContentHeaderView implements OnClickListener {
    /**
     * Log tag passed to every L.i and L.d call in this class.
     */
    private static final String TAG = TalkContentHeaderView.class
            .getSimpleName();
    /**
     * Reply input panel owned by the host screen. The reply and answer clicks switch it between
     * VISIBLE and GONE. It must contain an EditText with id message_text, which both paths cast
     * and use.
     */
    private RelativeLayout reply_fragment;
    private Context context;
    /**
     * Public view references are found once in initView and filled by setListViewHeader. Because
     * they are public, callers can also reach them directly.
     */
    public ImageView user_head_pic;
    public TextView userName;
    public TextView writeTime;
    public TextView address;
    public FaceTextView content;
    public TextView replyNum;
    public TextView praiseNum;
    public FaceTextView channelTitle;
    public ImageView image_title;
    public GridView showPic;
    public LinearLayout praiseLayout;
    public LinearLayout shareLayout;
    public LinearLayout replyLayout;
    public LinearLayout answerLayout;

    /**
     * Its visibility is decided by RewardViewUtil.setAnswerView. Clicking it opens the delete
     * confirmation built in setListViewHeader.
     */
    public View delete_topic;

    public LinearLayout addressLayout;
    public TextView answer_text;
    public LinearLayout id_add_answer_layout;
    public TextView add_answer_text;
    /**
     * Clicking it opens the paid peek confirmation. The same dialog also opens automatically when
     * peekOrAnswerType is 3.
     */
    public View peek;
    public View peek_free;
    /**
     * Shows the peek count prefixed by the limited-time free peek label. It is written together
     * with peek_text.
     */
    public TextView peek_free_text;


    public TextView peek_text;
    public RelativeLayout reportLayout;
    public ImageView vip_type_view;
    public ImageView user_type_view;
    public TextView tv_praise;
    public TextView tv_channel_service;
    public TextView tv_topic_question_type;
    public TextView tv_reward_state_content;
    // 小喇叭按钮 和listview
    public TextView id_transpond_channal_tv;
    public AutoReFreshListView id_channals_lv;
    public TextView id_channals_tv, ll_id_channals_tv;
    public LinearLayout ll_channel_hot_broadcast;
    public ImageView ll_channel_hot_broadcast_iv;
    /**
     * When true, the topic title is shown as the body and channelTitle is hidden. It also decides
     * whether sendEventBus posts anything.
     */
    private boolean peekState = false;
    /**
     * Most recent peek confirmation dialog built by showPeekDailog. It is replaced on every call.
     */
    private AbsCommonDialog dialog;
    /**
     * 是否是被点击的
     */
    private boolean isClickResponder;


    /**
     * Topic currently shown, or null before the first setListViewHeader call. The notify methods,
     * setPeek_over and the praise callback change this same object, so later rebinds keep their
     * edits.
     */
    private TalkInfo info;

    /**
     * Receives report clicks. Nothing happens on report if it is never set.
     */
    private OnOperationEventListener mOnoperationEventListener;
    /**
     * Requested auto-action for this screen. A value of 3 opens the peek dialog on the first bind,
     * and 2 or 5 open the answer input on the first bind. Any other value does nothing
     * automatically.
     */
    private int peekOrAnswerType;
    /**
     * Host callback run after a peek succeeds, so the host can load the answers and replies that
     * are now visible.
     */
    private OnGetAnswerAndReplyData onGetAnswerAndReplyData;
    /**
     * Author id captured during binding and handed to the report listener. If a later topic has no
     * user, the previous id is kept.
     */
    private String userId;
    private String msgName;

    public interface OnGetAnswerAndReplyData {
        void onGetAnswerAndReply();
    }


    /**
     * One-shot guard shared by clickPeek and clickResponder. Whichever acts first clears it, and
     * nothing sets it back. So the auto-open happens at most once per instance, even though
     * setListViewHeader runs again on every notify.
     */
    private boolean isShow = true;

    /**
     * Divider under the header. It is hidden while replies exist; see notifyHeaderLineViewVisibie.
     */
    private View id_talk_content_listview_header_line;

    /**
     * Only stores collaborators and finds views. Nothing shows data until setListViewHeader is
     * called with a topic.
     */
    public TalkContentHeaderView(View view, Context context,
                                 RelativeLayout reply_fragment, OnGetAnswerAndReplyData onGetAnswerAndReplyData, int peekOrAnswerType, boolean peekState) {
        this.reply_fragment = reply_fragment;
        this.context = context;
        this.onGetAnswerAndReplyData = onGetAnswerAndReplyData;
        this.peekOrAnswerType = peekOrAnswerType;
        this.peekState = peekState;

        initView(view);

    }

    /**
     * The passed view must be the inflated header layout that holds every id below, since each
     * lookup result is used without a null check. The report listener is wired here, not during
     * binding, because it reads userId only when clicked.
     */
    private void initView(View view) {
        user_head_pic = (ImageView) view.findViewById(R.id.userImageView);
        userName = (TextView) view.findViewById(R.id.userName);// 发布人
        writeTime = (TextView) view.findViewById(R.id.writeTime);
        address = (TextView) view.findViewById(R.id.address);
        content = (FaceTextView) view.findViewById(R.id.content);
        replyNum = (TextView) view.findViewById(R.id.replyNum);
        praiseNum = (TextView) view.findViewById(R.id.praiseNum);
        channelTitle = (FaceTextView) view.findViewById(R.id.channelTitle);
        image_title = (ImageView) view.findViewById(R.id.image_title);
        showPic = (GridView) view.findViewById(R.id.showPic);
        praiseLayout = (LinearLayout) view.findViewById(R.id.praiseLayout);
        tv_praise = (TextView) view.findViewById(R.id.praise_num_tv);
        shareLayout = (LinearLayout) view.findViewById(R.id.shareLayout);
        replyLayout = (LinearLayout) view.findViewById(R.id.replyLayout);
        answerLayout = (LinearLayout) view.findViewById(R.id.answerLayout);
        answer_text = (TextView) view.findViewById(R.id.answer_text);
        id_add_answer_layout = (LinearLayout) view.findViewById(R.id.id_add_answer_layout);
        add_answer_text = (TextView) view.findViewById(R.id.add_answer_text);
        peek = view.findViewById(R.id.peek);
        peek_text = (TextView) view.findViewById(R.id.peek_text);
        delete_topic = view.findViewById(R.id.delete_topic);
        peek_free = view.findViewById(R.id.peek_free);
        peek_free_text = (TextView) view.findViewById(R.id.peek_free_text);
        addressLayout = (LinearLayout) view.findViewById(R.id.addressLayout);

        reportLayout = (RelativeLayout) view.findViewById(R.id.report_layout);
        vip_type_view = (ImageView) view.findViewById(R.id.id_vip_view);
        user_type_view = (ImageView) view.findViewById(R.id.id_user_type_view);
        tv_channel_service = (TextView) view.findViewById(R.id.tv_channel_service);
        tv_topic_question_type = (TextView) view.findViewById(R.id.tv_topic_question_type);
        tv_reward_state_content = (TextView) view.findViewById(R.id.tv_reward_state_content);
        id_transpond_channal_tv = (TextView) view.findViewById(R.id.id_transpond_channal_tv);
        id_channals_lv = (AutoReFreshListView) view.findViewById(R.id.id_channals_lv);
        ll_id_channals_tv = (TextView) view.findViewById(R.id.ll_id_channals_tv);
        ll_channel_hot_broadcast = (LinearLayout) view.findViewById(R.id.ll_channel_hot_broadcast);
        ll_channel_hot_broadcast_iv = (ImageView) view.findViewById(R.id.ll_channel_hot_broadcast_iv);
        id_talk_content_listview_header_line = view.findViewById(R.id.id_talk_content_listview_header_line);
        clickReport();

    }

    /**
     * Runs on each bind but acts only for type 3 while the one-shot isShow is still set. It uses
     * the field info, so it must run after setListViewHeader has stored the topic.
     */
    private void clickPeek(View view) {
        if (peekOrAnswerType == 3) {
            if (isShow) {
                isShow = false;
                showPeekDailog(view, info);
            }
        }
    }

    public void setOnOperationEventListener(OnOperationEventListener listener) {
        mOnoperationEventListener = listener;
    }

    /**
     * Forwards the clicked view, a null item, the code 1 and the current userId. userId is read at
     * click time, so it reflects the latest bind, and it is null if no bind has supplied a user
     * yet.
     */
    private void clickReport() {
        reportLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnoperationEventListener != null) {
                    mOnoperationEventListener.OnClickOperation(v, null, 1, userId);
                }

            }
        });
    }

    /**
     * The divider is shown only when the reply list is null or empty. Example: a list of three
     * replies hides it, and an empty list shows it.
     */
    public void notifyHeaderLineViewVisibie(ArrayList<TalkReply> talkReplyList) {
        if (talkReplyList != null && talkReplyList.size() > 0) {
            L.i(TAG, "--->>>notifyHeaderLineViewVisibie 1");
            id_talk_content_listview_header_line.setVisibility(View.GONE);
        } else {
            L.i(TAG, "--->>>notifyHeaderLineViewVisibie 2");
            id_talk_content_listview_header_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the topic as answered by setting type_right to "5" and rebinding, so
     * RewardViewUtil.setAnswerView recomputes which buttons show. Does nothing before the first
     * bind.
     */
    public void notifyListViewHeaderIsAlreadyAnswer() {
        L.i(TAG, "--->>>notifyListViewHeaderIsAlreadyAnswer");
        if (info != null) {
            info.setType_right("5");
            setListViewHeader(info);
        }
    }

    /**
     * Stores the count as a decimal string, for example 7 becomes "7", and rebinds so every view
     * reads the updated object. Does nothing before the first bind.
     */
    public void notifyListViewHeaderCommentsCount(int commentsCount) {
        L.i(TAG, "--->>>notifyListViewHeaderCommentsCount");
        if (info != null) {
            info.setComments_count("" + commentsCount);
            setListViewHeader(info);
        }
    }


    /**
     * 设置ListView头的view内容
     *
     * @param info
     */
    public void setListViewHeader(final TalkInfo info) {
        // Each call replaces all listeners. The anonymous listeners capture this call's info
        // parameter, so a click always acts on the most recently bound topic. Fields read below
        // with equals(), such as type_right, replytotal, answer_count and peek_count, must be
        // non-null.
        this.info = info;
        // With no user, the avatar, badges and name keep whatever the previous bind left, and
        // userId keeps its old value.
        final TalkUser tu = info.getUser();
        if (tu != null) {
            VipViewUtils.setVipViewType(vip_type_view, tu.getVip_type());
            PersonInfoViewSetUtils.setPersonInfoViewIconByUserType(user_type_view, context, tu.getUser_type());
            PersonInfoViewSetUtils.setPandaServiceOrMasterTextViewVisible(tv_channel_service, context, tu.getIs_custom_service(), tu.getUser_type());
            GlideImageLoaderUtils.circlePandaImageLoader(context, tu.getTouxiang(), user_head_pic);
            userName.setText(info.getUser().getName());
            userId = tu.getUserid();
            msgName = info.getUser().getName();


        }
        RewardViewUtil.setQuestionView(info.getQuestion_type(), tv_topic_question_type);

        // Reads the user again at click time and opens that user's profile. A topic without a user
        // makes the click do nothing.
        user_head_pic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TalkUser tu = info.getUser();
                if (tu != null) {
                    Utils.startPersonInformationActivity(context, tu.getUserid());
                }

            }
        });

        // The net result of the next steps: the label is visible with text_left2 when that is
        // non-empty. Otherwise it is invisible, though it may still hold text_left.
        if (!TextUtils.isEmpty(info.getText_left())) {
            tv_reward_state_content.setText(info.getText_left());

        }
        tv_reward_state_content.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(info.getText_left2())) {
            tv_reward_state_content.setVisibility(View.VISIBLE);
            tv_reward_state_content.setText(info.getText_left2());
        }else{
            tv_reward_state_content.setVisibility(View.INVISIBLE);
        }


        // Type "6" is the limited-time peek case, per the comment in setPeek_over. For it, the
        // time label shows the peek end time as given. For any other type, create_ts is converted
        // by TimeUtils.
        if (info.getType_right().equals("6")) {
            writeTime.setText(info.getPeek_end_time());
        } else {
            writeTime.setText(TimeUtils.convertDateStrToStr(info.getCreate_ts()));
        }

        address.setText(info.getAddress());
        String title = info.getTitle();
        // In peek mode the title is the body. Otherwise an optional channel title is shown above
        // the content, unless the title is exactly "提问". An empty title leaves channelTitle's
        // visibility as the last bind set it.
        if (peekState) {
            channelTitle.setVisibility(View.GONE);
            String contentStr = info.getTitle();
            // setImageTitleState returns a prefix built from the gold count, and the prefix is
            // joined in front of the body text. An empty body skips setText, so the previous text
            // stays in place.
            String image_title = RewardTitleImageUtil.setImageTitleState(info.getGold_count(), this.image_title, content);
            if (!TextUtils.isEmpty(contentStr)) {
                content.setText(image_title + contentStr, "1");
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } else {
            if (!TextUtils.isEmpty(title)) {
                if (title.equals("提问")) {
                    channelTitle.setVisibility(View.GONE);
                } else {
                    channelTitle.setVisibility(View.VISIBLE);
                    channelTitle.setText(title, "2");
                    channelTitle.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }

            }
            String contentStr = info.getContent();
            String image_title = RewardTitleImageUtil.setImageTitleState(info.getGold_count(), this.image_title, content);
            if (!TextUtils.isEmpty(contentStr)) {
                content.setText(image_title + contentStr, "1");

                content.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
        // Counts arrive as strings and are compared with "0". Example: replytotal "0" hides the
        // label, and "12" shows it as the reply label followed by 12.
        if (info.getReplytotal().equals("0")) {
            replyNum.setVisibility(View.GONE);
        } else {
            replyNum.setVisibility(View.VISIBLE);
            replyNum.setText("回复 " + info.getReplytotal());
        }
        // A zero count leaves only the label with its trailing space. Any other value is appended
        // after that space.
        if (info.getAnswer_count().equals("0")) {
            answer_text.setText("抢答 ");
        } else {
            answer_text.setText("抢答 " + info.getAnswer_count());
        }

        // Both peek labels share the same count, so they always show the same number.
        if (info.getPeek_count().equals("0")) {
            peek_text.setText("偷看 ");
            peek_free_text.setText("限时免费偷看 ");
        } else {
            peek_text.setText("偷看 " + info.getPeek_count());
            peek_free_text.setText("限时免费偷看 " + info.getPeek_count());

        }

        // Unlike the answer label, this label always shows the count, including "0".
        add_answer_text.setText("补答 " + info.getAnswer_count());

        //设置聊天文字隐藏显示状态
        RewardViewUtil.setAnswerView(info.getType_right(), replyLayout, answerLayout, peek, delete_topic,id_add_answer_layout,replyLayout);


        // The content id is stored as the report view's tag, separate from userId, which the
        // report listener passes.
        reportLayout.setTag(info.getContentid());
        // The like counter is hidden when likes_count is empty or "0". Example: "5" shows 5, and
        // "0" sets the text and then hides it.
        String dz = info.getLikes_count();
        if (TextUtils.isEmpty(dz)) {//点赞没有数字
            tv_praise.setVisibility(View.GONE);
        } else {
            tv_praise.setText(dz);
            tv_praise.setVisibility(View.VISIBLE);
            if (dz.equals("0")) {
                tv_praise.setVisibility(View.GONE);
            }
        }

        //点赞icon
        if ("1".equals(info.getLiked())) {
            praiseLayout.findViewById(R.id.praiseImageView)
                    .setBackgroundResource(R.drawable.praise_ok);
        } else {
            praiseLayout.findViewById(R.id.praiseImageView)
                    .setBackgroundResource(R.drawable.pride);
        }

        showTalkPic(showPic, info);

        // An empty or null address hides its row. For page id "16", the row is hidden and the
        // address replaces the body text set above. Otherwise the row keeps its previous
        // visibility.
        if (info.getAddress() == null || info.getAddress().equals("")) {
            addressLayout.setVisibility(View.GONE);
        } else {
            if ("16".equals(info.getPageid())) {
                addressLayout.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setText(info.getAddress());
            }
        }

        // Creates a new ClickPraise for each tap. page_widgetid must parse as an int, or
        // Integer.parseInt throws on the click.
        praiseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ClickPraise praise = new ClickPraise(context);
                ClickPraiseListener listener = new ClickPraiseListener() {
                    @Override
                    public void clickSuccesss(String message) {//主贴点赞成功
                        ToastUtil.makeText(context, message, Toast.LENGTH_SHORT).show();


                        // An empty likes_count counts as 0; otherwise it must be a numeric string. The count is raised by one
                        // locally, with no value read back from the server, and the server's
                        // message is toasted first.
                        String dz = String.valueOf((TextUtils.isEmpty(info.getLikes_count()) ? 0 : Integer.parseInt(info.getLikes_count())) + 1);
                        L.i(TAG, "--->>>dz1:" + dz);
                        // The incremented count and liked flag are written back to info, so later
                        // rebinds from notify methods keep them. Example: "4" becomes "5", and an
                        // empty value becomes "1".
                        info.setLikes_count(dz);
                        tv_praise.setText(dz);
                        tv_praise.setVisibility(View.VISIBLE);
                        info.setLiked("1");
                        praiseLayout.findViewById(R.id.praiseImageView)
                                .setBackgroundResource(R.drawable.praise_ok);

                    }

                    @Override
                    public void clickFail(String message) {
                        ToastUtil.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void clickNewError(String message) {

                        ToastUtil.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }


                };
                praise.setListener(listener);
                praise.clickPraiseToTalk(Integer.parseInt(info.getPage_widgetid()));
            }
        });
        // Shares the title, content and topic id. The image is the first picture's icon, or null
        // when the topic has no pictures.
        shareLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String imageUrl = null;
                if (info.getPic() != null && info.getPic().size() >= 1) {
                    TalkPic tp = info.getPic().get(0);
                    imageUrl = tp.getIcon();
                }
                ShardSDKUtil.showShare(context, info.getTitle(), info.getContent(), imageUrl, info.getPage_widgetid());

            }
        });
        // Both answer controls go to onClick(View), which calls answer().
        answerLayout.setOnClickListener(this);
        id_add_answer_layout.setOnClickListener(this);

        replyLayout.setOnClickListener(repleyListener);
        // The auto-open checks run after all listeners are installed. The one-shot isShow flag
        // lets only the first bind trigger them.
        clickPeek(peek);
        clickResponder();
        // Posting the dialog to the view's message queue opens it after the current click has
        // finished processing.
        peek.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                arg0.post(new Runnable() {
                    @Override
                    public void run() {
                        showPeekDailog(arg0, info);
                    }
                });
            }
        });
        //限时免费偷看
        peek_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Deleting is a two-step flow: a confirm dialog, then a request to delete_question with
        // the topic id. The request itself is posted to the view so it starts on a later turn of
        // the UI loop.
        delete_topic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.post(new Runnable() {

                    @Override
                    public void run() {
                        CommonDialogEntity createDialog = new CommonDialogEntity();
                        createDialog.setContext(context);
                        createDialog.setContentStr("删除后系统自动退回金币，是否删除？");
                        createDialog.setNoStr("取消");
                        createDialog.setYesStr("确定");

                        createDialog.setaClick(new AbsCommonDialogClick() {
                            @Override
                            public void confirmClick() {
                                List<BasicNameValuePair> basicNameValuePair = new ArrayList<BasicNameValuePair>();

                                basicNameValuePair.add(new BasicNameValuePair("topicid", info.getPage_widgetid()));
                                final HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, ZiGongConfig.BASEURL + "/api40/faq/delete_question.php", true, basicNameValuePair);
                                httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
                                    @Override
                                    public void state(int code, String message) {
                                        // Code 1 carries a body that is parsed as JSON. Code 2
                                        // only shows the generic load-failure toast. Any other
                                        // code is ignored.
                                        switch (code) {
                                            case 1:
                                                try {
                                                    JSONObject jo = new JSONObject(message);
                                                    // On "state" equal to "true", the screen toasts the
                                                    // server message and finishes the host, which
                                                    // requires context to be an Activity. It then posts
                                                    // a DeleteTopic event carrying the topic so that
                                                    // subscribers can drop it from their lists.
                                                    if (jo.getString("state").equals("true")) {
                                                        try {
                                                            ToastUtil.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                                                            ((Activity) context).finish();

                                                            DeleteTopic topic = new DeleteTopic();
                                                            topic.setTopic(info);
                                                            EventBus.getDefault().post(topic);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        ToastUtil.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                            case 2:
                                                try {
                                                    ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                        }
                                    }
                                });
                                view.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        httpGetFromServer.execute();
                                    }
                                });
                            }

                            @Override
                            public void cancelClick() {
                            }
                        });
                        // This dialog is kept only in a local variable, not in the dialog field
                        // used for peeking.
                        CommonDialogFactory factory = new CommonDialogFactory(createDialog);
                        AbsCommonDialog dialog = factory.createDialog();
                        dialog.show();
                    }
                });

            }
        });

        // Updates the forward-to-channel control from this topic.
        talkShareToChannal(info);

        // Updates the broadcast channels row from this topic.
        showChannals(info);

    }

    /**
     * 点击抢答
     */
    private void clickResponder() {
        // Auto-open for answer types 2 and 5, limited to once per instance by isShow.
        // isClickResponder is set first so that answer(), run 200 ms later on mHandler, also
        // focuses the input and opens the keyboard.
        if (isShow) {
            if (peekOrAnswerType == 2 || peekOrAnswerType == 5) {
                isShow = false;
                isClickResponder = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answer();

                    }
                }, 200);
            }

        }

    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that builds this object. That is normally the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Builds a fresh confirm dialog on each call and stores it in the dialog field. Confirming
     * runs peekTopic with the same anchor view; cancelling does nothing.
     */
    private void showPeekDailog(final View arg0, final TalkInfo info) {
        CommonDialogEntity createDialog = new CommonDialogEntity();
        createDialog.setContext(context);
        createDialog.setContentStr("确定花费10金币偷看?\n");
        createDialog.setNoStr("取消");
        createDialog.setYesStr("确定");

        createDialog.setaClick(new AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                peekTopic(arg0, info);
            }

            @Override
            public void cancelClick() {
            }
        });
        CommonDialogFactory factory = new CommonDialogFactory(createDialog);
        dialog = factory.createDialog();

        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Sends the paid peek request for the topic. The anchor view is used only to post execute(),
     * so the request starts on a later UI loop turn.
     */
    private void peekTopic(View arg0, final TalkInfo info) {

        L.d(TAG, "---->>> showList  peekTopic");
        List<BasicNameValuePair> basicNameValuePair = new ArrayList<BasicNameValuePair>();

        basicNameValuePair.add(new BasicNameValuePair("topicid", info.getPage_widgetid()));
        final HttpGetFromServer httpGetFromServer = new HttpGetFromServer(context, ZiGongConfig.BASEURL + "/api40/faq/peek.php", true, basicNameValuePair);
        httpGetFromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int code, String message) {

                switch (code) {
                    case 1:
                        try {
                            JSONObject jo = new JSONObject(message);
                            // On success, it posts the peek event, passes info to
                            // TalkUtils.setTalkViewChange and rebinds. It then asks the host to
                            // load answers and replies, and toasts the server message, in that
                            // order.
                            if (jo.getString("state").equals("true")) {
                                sendEventBus();
                                TalkUtils.setTalkViewChange(info);
                                setListViewHeader(info);
                                if (onGetAnswerAndReplyData != null) {
                                    onGetAnswerAndReplyData.onGetAnswerAndReply();
                                }
                                ToastUtil.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                // When the server flags "pay_gold" as "true", only the gold
                                // purchase dialog appears. The method returns without posting an
                                // event or toasting.
                                if(jo.has("pay_gold") && jo.getString("pay_gold") != null && jo.getString("pay_gold").equals("true")){
                                    GoldHelper.showPayGoldDialog(context);
                                    return;
                                }
                                sendEventBus();
                                ToastUtil.makeText(context, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        try {
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.makeText(context, context.getResources().getString(R.string.app_load_data_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
        arg0.post(new Runnable() {
            @Override
            public void run() {
                httpGetFromServer.execute();
            }
        });
    }

    /**
     * Posts an EventBusEntity of type 200000088, but only in peek mode. Otherwise the call does
     * nothing.
     */
    private void sendEventBus() {
        if (peekState) {
            EventBusEntity entity = new EventBusEntity();
            entity.setType(200000088);
            EventBus.getDefault().post(entity);
        }
    }

    /**
     * 限时偷看结束时提示花费金币偷看，并刷新头部
     *
     * @param peek_over
     */
    public void setPeek_over(String peek_over) {
        // Requires a non-null argument and a topic already bound. When a limited-time peek (type
        // "6") expires, the type becomes "3" and a paid peek offer opens, anchored on replyLayout.
        // The header is rebound in every case, including when peek_over is not "1".
        if (peek_over.equals("1")) {
            if (info.getType_right().equals("6")) {//如果是限时偷看
                info.setType_right("3");
                CommonDialogEntity createDialog = new CommonDialogEntity();
                createDialog.setContext(context);
                createDialog.setTitleStr("系统提示");
                createDialog.setContentStr("该条消息限时已到，是否花费10金币偷看？");
                createDialog.setNoStr("取消");
                createDialog.setYesStr("去偷看");

                createDialog.setaClick(new AbsCommonDialogClick() {
                    @Override
                    public void confirmClick() {
                        peekTopic(replyLayout, info);
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
                CommonDialogFactory factory = new CommonDialogFactory(createDialog);
                AbsCommonDialog dialog = factory.createDialog();
                dialog.show();
            }
        }
        setListViewHeader(info);
    }


    /**
     * 显示小喇叭
     *
     * @param info
     */
    private void showChannals(TalkInfo info) {
        // The local isShow is separate from the one-shot field of the same name. It is true only
        // when is_official is "1". The channel dialog helper runs only for topics with no
        // gold_count, so reward topics never reach it.
        ArrayList<JumpChannels> channelses = info.getJumpchannels();
        boolean isShow = false;
        if (!TextUtils.isEmpty(info.getIs_official()) && info.getIs_official().equals("1")) {
            isShow = true;
        }
        if (TextUtils.isEmpty(info.getGold_count())) {
            TalkActivityShowDialogUtil talkActivityShowDialogUtil = new TalkActivityShowDialogUtil();
            talkActivityShowDialogUtil.showTalkDialog(ll_id_channals_tv, ll_channel_hot_broadcast, ll_channel_hot_broadcast_iv, context, channelses, isShow, info.getYypdid());
        }


    }

    /**
     * 转发到当前频道
     *
     * @param info
     */

    private void talkShareToChannal(final TalkInfo info) {
        // The forward control is visible and clickable only when the shared master channel list is
        // non-empty. A title of exactly "提问" hides it anyway.
        final ArrayList<MasterChannalInner> masterChannals = ImageViewPriviewUtils.getInstance()
                .getMasterChannalList();
        if (masterChannals != null && masterChannals.size() > 0) {
            id_transpond_channal_tv.setVisibility(View.VISIBLE);
            id_transpond_channal_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewPriviewUtils.talkShareToChannal(context, masterChannals, info.getPage_widgetid());
                }
            });
        } else {
            id_transpond_channal_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getTitle()) && info.getTitle().equals("提问")) {
            id_transpond_channal_tv.setVisibility(View.GONE);
        }
    }

    public RelativeLayout getReply_fragment() {
        return reply_fragment;
    }

    /**
     * Replacing the panel changes what the reply and answer clicks toggle, since both read this
     * field at click time.
     */
    public void setReply_fragment(RelativeLayout reply_fragment) {
        this.reply_fragment = reply_fragment;
    }

    /**
     * Builds grid items in a fixed order: videos (type 1), then pictures (type 0), then voices
     * (type 2). Example: one video and two pictures give positions 0 for the video and 1 to 2 for
     * the pictures. The grid is hidden when the topic has no media at all.
     */
    private void showTalkPic(GridView showpic, final TalkInfo info) {
        List<ShowPicInfo> li = new ArrayList<ShowPicInfo>();
        if (info == null) {
            showpic.setVisibility(View.GONE);
        } else {
            showpic.setVisibility(View.VISIBLE);
            boolean isvedio, ispic, isvoice;
            if (info.getVideo() != null && info.getVideo().size() >= 1) {
                isvedio = true;
            } else {
                isvedio = false;
            }
            if (info.getPic() != null && info.getPic().size() >= 1) {
                ispic = true;
            } else {
                ispic = false;
            }
            if (info.getVoice() != null && info.getVoice().size() >= 1)
            {
                isvoice = true;

            } else {
                isvoice = false;
            }

            if (ispic || isvedio || isvoice) {
                showpic.setVisibility(View.VISIBLE);
                if (isvedio) {
                    for (TalkVideo pic : info.getVideo()) {
                        ShowPicInfo in = new ShowPicInfo();
                        in.setShowType(1);
                        in.setUrl(pic.getIcon());
                        in.setBigUrl(pic.getUrl());
                        li.add(in);

                    }
                }

                if (ispic) {
                    for (TalkPic pic : info.getPic()) {
                        ShowPicInfo in = new ShowPicInfo();
                        in.setShowType(0);
                        in.setUrl(pic.getIcon());
                        in.setBigUrl(pic.getUrl());
                        li.add(in);
                    }
                }

                if (isvoice) {
                    for (TalkVoice pic : info.getVoice()) {
                        ShowPicInfo in = new ShowPicInfo();
                        in.setShowType(2);
                        in.setUrl(pic.getIcon());
                        li.add(in);
                    }
                }

                // A new adapter and item listener are set on every bind, replacing the previous
                // ones.
                TalkIconAdapter adapter = new TalkIconAdapter(li, context, 0);
                showpic.setAdapter(adapter);
                showpic.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        Object obj = parent.getItemAtPosition(position);
                        if (obj != null) {

                            ShowPicInfo sp = (ShowPicInfo) obj;
                            // Type 1 goes to video playback. Every other type goes to priview,
                            // which acts only on pictures, so tapping a voice item does nothing
                            // here.
                            if (sp.getShowType() == 1) {
                                previewVedio(sp, info.getVideo());
                            } else {
                                priview(sp, info.getPic());
                            }


                        }


                    }
                });
            } else {
                showpic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 预览视频
     *
     * @param picInfo
     * @param video
     */
    private void previewVedio(ShowPicInfo picInfo, ArrayList<TalkVideo> video) {
        // Sends only the tapped item's full URL as the "address" extra to the video screen.
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("address", picInfo.getBigUrl());
        context.startActivity(intent);

    }

    /**
     * Passes every picture to the preview screen and starts on the one whose URL equals the tapped
     * item's full URL. Example: tapping the third picture gives CURRENTPAGE 2. With no match it
     * stays 0, and with duplicate URLs the last match wins.
     */
    private void priview(ShowPicInfo onePic, List<TalkPic> pic) {
        if (onePic.getShowType() == 0) {

            Bundle bundle = new Bundle();

            ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();

            int currentPage = 0;
            for (int te = 0; te < pic.size(); te++) {
                TalkPic talkPic = pic.get(te);
                PhotoModel ph = new PhotoModel(talkPic.getUrl(), true);
                ph.setSmalllPath(talkPic.getUrl());
                photos.add(ph);
                if (onePic.getBigUrl().equals(talkPic.getUrl())) {
                    currentPage = te;
                }

            }

            bundle.putSerializable("PHOTORESULT", photos);

            Intent intent = new Intent(context, PhotoPreviewActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("CURRENTPAGE", currentPage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);


        }

    }

    /**
     * Opening the reply panel needs both a saved nickname and a saved head icon. Otherwise a tip
     * dialog explains what is missing. The click toggles the panel, and opening it clears the
     * input hint.
     */
    OnClickListener repleyListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            SharedPreferences sp = context.getSharedPreferences(
                    "WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);

            if (TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))
                    || TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))) {
                showHeadIconOrNickTipDialog(sp);
                return;
            }


            if (reply_fragment.getVisibility() == View.GONE) {
                reply_fragment.setVisibility(View.VISIBLE);
                EditText text = (EditText) reply_fragment.findViewById(R.id.message_text);
                text.setHint("");
            } else {
                reply_fragment.setVisibility(View.GONE);
            }

        }
    };

    /**
     * 回复或者抢答需要提醒用户完善个人信息
     */
    private void showHeadIconOrNickTipDialog(SharedPreferences sp) {
        String content = "";
        if (TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))
                && TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))) {
            content = "您尚未完善头像和昵称";
            showNoHeadOrUserName(content);
        } else {
            if (TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))) {
                content = "您尚未完善头像";
                showNoHeadOrUserName(content);
            } else if (TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))) {
                content = "您尚未完善昵称";
                showNoHeadOrUserName(content);
            }
        }
    }

    /**
     * Confirming opens the profile settings screen, which requires context to be an Activity. The
     * two strings passed to createDialog are the button labels.
     */
    private void showNoHeadOrUserName(String content) {

        CommonDialogEntity createDialog = new CommonDialogEntity();
        createDialog.setTitleStr("提示");
        createDialog.setContext(context);
        createDialog.setContentStr(content);

        createDialog.setaClick(new AbsCommonDialogClick() {
            @Override
            public void confirmClick() {
                Activity activity = (Activity) context;
                Utils.startPersonInfoFragment(activity);
            }

            @Override
            public void cancelClick() {
            }
        });
        CommonDialogFactory factory = new CommonDialogFactory(createDialog);
        AbsCommonDialog dialog = factory.createDialog("取消", "设置");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answerLayout:
            case R.id.id_add_answer_layout:
                answer();
        }
    }

    /**
     * Uses the same profile check as replying. On that early return isClickResponder is left
     * unchanged. Otherwise the panel is toggled, and only the auto-open path focuses the input and
     * opens the keyboard before the flag is cleared.
     */
    private void answer() {

        SharedPreferences sp = context.getSharedPreferences(
                "WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);

        if (TextUtils.isEmpty(sp.getString("WEIBO_USERNAME", ""))
                || TextUtils.isEmpty(sp.getString("WEIBO_HEADICON", ""))) {
            showHeadIconOrNickTipDialog(sp);
            return;
        }

        if (reply_fragment.getVisibility() == View.GONE) {
            reply_fragment.setVisibility(View.VISIBLE);
            EditText editText = (EditText) reply_fragment
                    .findViewById(R.id.message_text);

            L.i(TAG, "---->> isClickResponder : " + isClickResponder);
            if (isClickResponder) {
                editText.requestFocus();
                KeyBoardUtils.openKeybord(editText, context);
            }

        } else {
            reply_fragment.setVisibility(View.GONE);
        }
        isClickResponder = false;
    }

}
