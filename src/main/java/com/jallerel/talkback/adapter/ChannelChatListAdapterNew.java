/*
 * Feeds a chat list of channel messages, drawing the local user's messages on the right and
 * everyone else's on the left, each as text (type 0) or an image (type 4). Messages enter through
 * the constructor, add, addAll or refreshAll. On the way in, each message is coloured by
 * parserContent and passed through FaceChatConversionUtil once, and the resulting spannable is
 * stored on the message so getView only binds it. add and addAll keep the list at no more than 100
 * entries by dropping the oldest first. Long presses open a popup wired to copy and delete, and
 * image taps open a preview screen.
 */
package com.jallerel.talkback.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.Command;
import com.jallerel.talkback.data.ChannelMessageInfo;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.helper.ChatListInputMentionHelper;
import com.jallerel.talkback.utils.ChannalViewSetUtils;
import com.jallerel.talkback.utils.MyMsgLCDialog;
import com.dj.zigonglanternfestival.face.FaceChatConversionUtil;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.DateUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.RewardViewUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.utils.Utils;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelChatListAdapterNew extends BaseAdapter implements View.OnLongClickListener {
    private String TAG = ChannelChatListAdapterNew.class.getSimpleName();
    private Context context;
    /**
     * Backing list. A non-null list passed to the constructor is used as is, so the caller and the
     * adapter share it, and add, addAll and refreshAll modify that same list.
     */
    private ArrayList<ChannelMessageInfo> data;

    /**
     * The most recently created long-press popup. setLeftContentLongClick reads it to avoid
     * opening a second popup while one is showing, and the copy and delete callbacks dismiss it.
     */
    private MyMsgLCDialog myMsgLCDialog;
    /**
     * Message input box; long-pressing another user's avatar inserts a mention of that user here.
     */
    private EditText et_view;
    /**
     * True only when the USER_TYPE preference is exactly "2"; a missing value defaults to "0" and
     * gives false.
     */
    private boolean showInfoView;
    /**
     * Read once from the show_online_person preference at construction. When true, text
     * long-presses pass type 3 instead of 1 to the popup, and image long-presses get no handler.
     */
    private boolean isCompere;

    /**
     * A null list is replaced with an empty one before parsing, so getCount and getView never see
     * null. Preferences are read only here, so later preference changes take effect only in a new
     * adapter.
     */
    public ChannelChatListAdapterNew(Context context, ArrayList<ChannelMessageInfo> data, EditText et_view) {
        this.context = context;
        if (data == null) {
            data = new ArrayList<ChannelMessageInfo>();
        }
        this.data = data;
        this.et_view = et_view;
        isCompere = SharedPreferencesUtil.getBoolean("show_online_person");
        parseFaces(data);
        getShowState();
    }

    /**
     * Recomputes showInfoView from preferences; the empty check also covers a stored empty string.
     */
    private void getShowState() {
        String user_type = SharedPreferencesUtil.getString("USER_TYPE", "0");
        if(TextUtils.isEmpty(user_type)) {
            showInfoView = false;
        } else if(user_type.equals("2")) {
            showInfoView = true;
        } else {
            showInfoView = false;
        }
    }

    /**
     * Trims with a limit of 100 before adding, so at most 99 old messages remain beside the new
     * one; e.g. 100 stored messages become 99 and then 100 again.
     */
    public void add(ChannelMessageInfo elem) {
        checkListSize(data, 100);
        parseFace(elem);
        data.add(elem);
        notifyDataSetChanged();

    }

    /**
     * A batch of 100 or more replaces everything with its last 100 items. A smaller batch of n
     * first trims the stored list below 101 - n, that is, to at most 100 - n. Example: n = 30
     * gives a limit of 71, so 90 stored messages shrink to 70 and the list ends at 100.
     */
    public void addAll(List<ChannelMessageInfo> elem) {
        if (elem.size() >= 100) {
            data.clear();
            // subList is a view on the caller's list, and parseFaces below writes the spannable
            // into those same message objects.
            elem = elem.subList(elem.size() - 100, elem.size());
        } else {
            checkListSize(data, 100 - elem.size()+1);
        }
        parseFaces(elem);
        data.addAll(elem);
        notifyDataSetChanged();


    }

    /**
     * Replaces the whole list without the 100-message cap, so a larger batch stays until the next
     * add or addAll trims it.
     */
    public void refreshAll(List<ChannelMessageInfo> elem) {
        data.clear();
        parseFaces(elem);
        data.addAll(elem);
        notifyDataSetChanged();

    }

    /**
     * Null-safe single-message form of parseFaces; it logs how many milliseconds the parse took.
     */
    public void parseFace(ChannelMessageInfo channelMessageInfo) {
        if(channelMessageInfo!=null) {
            long t1 = System.currentTimeMillis();
            parseOneMessage(channelMessageInfo);
            long t2 = System.currentTimeMillis();
            L.i(TAG, "--->>>parseFace:" + (t2 - t1));
        }
    }

    /**
     * Parses every message of the list in place; a null or empty list only logs the elapsed time.
     */
    public void parseFaces(List<ChannelMessageInfo> data) {
        long t1 = System.currentTimeMillis();
        if(data!=null&&data.size()>0) {
            for (ChannelMessageInfo channelMessageInfo: data) {
                parseOneMessage(channelMessageInfo);
            }
        }
        long t2 = System.currentTimeMillis();
        L.i(TAG, "--->>>parseFaces:" + (t2 - t1));
    }

    /**
     * Builds the coloured text with parserContent, passes it through
     * FaceChatConversionUtil.getChatExpressionString, and caches the result on the message for
     * getView. A message with null text keeps whatever spannable it already had.
     */
    private void parseOneMessage(ChannelMessageInfo channelMessageInfo) {
        final String message = channelMessageInfo.getMessage();
        if(message!=null) {
            SpannableStringBuilder sbContent  = parserContent(message, channelMessageInfo.getReward_type());
            SpannableStringBuilder contentSpannableStringBuilder = FaceChatConversionUtil.getInstace().getChatExpressionString(context, sbContent);
            channelMessageInfo.setMessageSpannableStringBuilder(contentSpannableStringBuilder);
        }
    }

    // Drops the oldest messages until fewer than maxLenght remain.
    private void checkListSize(List<ChannelMessageInfo> data, int maxLenght) {
        // Removes index 0, the oldest message, and recurses once per removed entry. A limit of
        // zero or less removes nothing.
        if(data.size() >= maxLenght&&maxLenght>0) {
            data.remove(0);
            checkListSize(data, maxLenght);
        }
    }

    /**
     * Wraps each URL as a PhotoModel with flag true, hands the list to PhotoPreviewActivity under
     * PHOTORESULT, and always opens page 0. Callers in this adapter pass a single URL.
     */
    private void priview(List<String> urls) {
        Bundle bundle = new Bundle();
        ArrayList<PhotoModel> models = new ArrayList<PhotoModel>();
        int currentPage = 0;
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                String imageUrl = urls.get(i);
                PhotoModel model = new PhotoModel(imageUrl, true);
                models.add(model);
            }
        }
        bundle.putSerializable("PHOTORESULT", models);
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("CURRENTPAGE", currentPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    /**
     * The position doubles as the id, so a message's id shifts whenever older messages are dropped
     * from the front.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        final ChannelMessageInfo item = data.get(position);
        // The first row always shows its time. A later row hides it only when DateUtils.getSub of
        // its timestamp and the previous row's falls between 0 and Command.SHOW_CHAT_TIME_LAG
        // inclusive, so a negative difference also shows the time.
        boolean showTime = true;
        if(position>=1) {
            long sub = DateUtils.getSub(item.getCreate_ts(), ((ChannelMessageInfo)getItem(position - 1)).getCreate_ts());
            if(sub>=0&&sub<= Command.SHOW_CHAT_TIME_LAG) {
                showTime = false;
            } else {
                showTime = true;
            }
        }

        // Holder reuse: views are looked up once per inflated row and cached in the tag. Because
        // rows are recycled, each bind below sets both sides' visibility and re-registers
        // listeners that capture the current item and position.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_channel_chat_list, null);
            hoder = new ViewHoder();
            hoder.layout_channel_list_left = convertView.findViewById(R.id.layout_channel_list_left);
            hoder.iv_left_user_head = (ImageView) convertView.findViewById(R.id.iv_left_user_head);
            hoder.iv_left_img = (ImageView) convertView.findViewById(R.id.iv_left_img);
            hoder.tv_time_left = (TextView) convertView.findViewById(R.id.tv_time_left);
            hoder.tv_nick_master_left = (TextView) convertView.findViewById(R.id.tv_nick_master_left);
            hoder.tv_reward_type_left = (TextView) convertView.findViewById(R.id.tv_reward_type_left);
            hoder.tv_nick_left_tv = (TextView) convertView.findViewById(R.id.tv_nick_left_tv);
            hoder.tv_nick_left = (TextView) convertView.findViewById(R.id.tv_nick_left);
            hoder.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
            hoder.vipView = (ImageView) convertView.findViewById(R.id.id_vip_view);
            hoder.layout_left_img = convertView.findViewById(R.id.layout_left_img);
            hoder.layout_left_user_head = (LinearLayout) convertView.findViewById(R.id.layout_left_user_head);

            hoder.layout_channel_list_right = convertView.findViewById(R.id.layout_channel_list_right);
            hoder.layout_right_user_head = (LinearLayout) convertView.findViewById(R.id.layout_right_user_head);
            hoder.id_vip_user_view = (ImageView) convertView.findViewById(R.id.id_vip_user_view);
            hoder.iv_right_user_head = (ImageView) convertView.findViewById(R.id.iv_right_user_head);
            hoder.iv_right_img = (ImageView) convertView.findViewById(R.id.iv_right_img);
            hoder.tv_time_right = (TextView) convertView.findViewById(R.id.tv_time_right);
            hoder.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
            hoder.layout_right_img = convertView.findViewById(R.id.layout_right_img);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Rows whose sender uid equals the local user's uid use the right-hand layout; all others
        // use the left-hand one.
        if (item.getUserData().getUid() == Command.localUserData.getUid()) {
            hoder.layout_channel_list_right.setVisibility(View.VISIBLE);
            hoder.layout_channel_list_left.setVisibility(View.GONE);
            Utils.setImageUrl(hoder.iv_right_user_head,item.getUserData().getAvatar(), ImageLoaderOptions.getGGOptions(context));
            VipViewUtils.setVipViewType(hoder.id_vip_user_view,item.getUserData().getVip_type());

            if(showTime) {
                hoder.tv_time_right.setVisibility(View.VISIBLE);
                hoder.tv_time_right.setText(DateUtils.getCalculateTime1(item.getCreate_ts()));
            } else {
                hoder.tv_time_right.setVisibility(View.GONE);
            }

            // Type 0 is text: the spannable cached by parseOneMessage is shown, so no parsing
            // happens while scrolling.
            if (item.getType() == 0) {
                hoder.tv_right_content.setVisibility(View.VISIBLE);
                hoder.layout_right_img.setVisibility(View.GONE);
                L.i(TAG,"--->>>right item.getMessageSpannableStringBuilder():"+item.getMessageSpannableStringBuilder());
                hoder.tv_right_content.setText(item.getMessageSpannableStringBuilder());
                // Long-press type 1 or 3 depends on isCompere and is handed to the popup's
                // setDeleteVisibleOrGone.
                hoder.tv_right_content.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View paramView) {
                        if (!isCompere) {
                            setLeftContentLongClick(context, hoder.tv_right_content, item, position, 1);
                        } else {
                            setLeftContentLongClick(context, hoder.tv_right_content, item, position, 3);
                        }
                        return true;
                    }
                });
                hoder.tv_right_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {
                        // A tap opens the linked topic only when jump_topic_id is positive,
                        // building a GGList with that id and ht_type "1". Any exception from the
                        // jump is printed and swallowed.
                        try {
                            if(item.getJump_topic_id()>0) {
                                GGList ggList = new GGList();
                                ggList.setHt_id(""+ item.getJump_topic_id());
                                ggList.setHt_type("1");
                                Utils.jumpActivity(context,""+ Command.localUserData.getUid(),ggList);
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (item.getType() == 4) {
                // Type 4 is an image whose message text is its URL; the own-side thumbnail loads
                // that URL unchanged.
                hoder.layout_right_img.setVisibility(View.VISIBLE);
                hoder.tv_right_content.setVisibility(View.GONE);

                L.i(TAG, "--->>>item.getMessage():" + item.getMessage());
                GlideImageLoaderUtils.longPandaimageColorLoader(context, item.getMessage(),hoder.iv_right_img);
                hoder.layout_right_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping opens the preview with the plain message URL.
                        List<String> urls = new ArrayList<String>();
                        urls.add(item.getMessage());
                        priview(urls);
                    }
                });
                // Image long-press, type 2, is attached only when isCompere is false.
                if (!isCompere) {
                    hoder.layout_right_img.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View paramView) {
                            setLeftContentLongClick(context, hoder.layout_right_img, item, position, 2);
                            return true;
                        }
                    });
                }
            }
        } else {
            // Other users' rows also show nickname, badge, icon and reward label, set by
            // ChannalViewSetUtils and RewardViewUtil from the sender's user data and the message's
            // reward type.
            hoder.layout_channel_list_right.setVisibility(View.GONE);
            hoder.layout_channel_list_left.setVisibility(View.VISIBLE);
            Utils.setImageUrl(hoder.iv_left_user_head, item.getUserData().getAvatar(), ImageLoaderOptions.getGGOptions(context));
            if(showTime) {
                hoder.tv_time_left.setVisibility(View.VISIBLE);
                hoder.tv_time_left.setText(DateUtils.getCalculateTime1(item.getCreate_ts()));
            } else {
                hoder.tv_time_left.setVisibility(View.GONE);
            }

            // Long press on another user's avatar mentions them in the input box.
            hoder.iv_left_user_head.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ChatListInputMentionHelper.editTextAddFriendBySelectUserData(et_view, item.getUserData());
                    return true;
                }
            });
            hoder.tv_nick_left.setText(item.getUserData().getNick());

            ChannalViewSetUtils.setPandaServiceOrMasterTextViewVisible(context,item.getUserData(),hoder.tv_nick_master_left,"TYPE_SHOW_BG_HOLLOW");
            ChannalViewSetUtils.setTrafficIconAndBindDriverIconByUserType(hoder.tv_nick_left_tv, item.getUserData());
            RewardViewUtil.setQuestionView(item.getReward_type(),hoder.tv_reward_type_left);
            if(item.getUserData()!=null) {
                VipViewUtils.setVipViewType(hoder.vipView,item.getUserData().getVip_type());
            }

            if (item.getType() == 0) {
                hoder.tv_left_content.setVisibility(View.VISIBLE);
                hoder.layout_left_img.setVisibility(View.GONE);
                L.i(TAG,"--->>>left item.getMessageSpannableStringBuilder()2:"+item.getMessageSpannableStringBuilder());
                hoder.tv_left_content.setText(item.getMessageSpannableStringBuilder());
                hoder.tv_left_content.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View paramView) {
                        if (!isCompere) {
                            setLeftContentLongClick(context, hoder.tv_left_content, item, position, 1);
                        } else {
                            setLeftContentLongClick(context, hoder.tv_left_content, item, position, 3);
                        }
                        return true;
                    }
                });
                hoder.tv_left_content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {
                        if(item.getJump_topic_id()>0) {
                            try {
                                GGList ggList = new GGList();
                                ggList.setHt_id(""+ item.getJump_topic_id());
                                ggList.setHt_type("1");
                                Utils.jumpActivity(context,""+ Command.localUserData.getUid(),ggList);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else if (item.getType() == 4) {
                hoder.layout_left_img.setVisibility(View.VISIBLE);
                hoder.tv_left_content.setVisibility(View.GONE);

                // The left-side thumbnail requests the URL with "!200" appended, while the preview
                // below still opens the plain message URL.
                GlideImageLoaderUtils.longTrafficimageColorLoader(context, item.getMessage()+"!200",hoder.iv_left_img);
                hoder.layout_left_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> urls = new ArrayList<String>();
                        urls.add(item.getMessage());
                        priview(urls);
                    }
                });
                if (!isCompere) {
                    hoder.layout_left_img.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View paramView) {
                            setLeftContentLongClick(context, hoder.layout_left_img, item, position, 2);
                            return true;
                        }
                    });
                }
            }
        }

        return convertView;
    }

    // Reward messages: text before the bracket in red, the bracketed part in black, the rest in gray.
    private SpannableStringBuilder parserContent(String item, String reward_type) {
        // Colouring applies only when reward_type is non-empty and the text holds U+3010 with a
        // U+3011 after it. E.g. "Ask now【Q1】more" gives red "Ask now", black "【Q1】" and gray
        // "more". With a non-empty reward_type but no full bracket pair, the text comes back
        // uncoloured; with an empty reward_type the whole text is black.
        SpannableStringBuilder sbContent = null;
        sbContent = new SpannableStringBuilder(item);
        if (!TextUtils.isEmpty(reward_type)) {
            if (item.contains("\u3010")) {
                int ii = item.indexOf("\u3010");
                String rewardRed = item.substring(0, ii);
                SpannableStringBuilder builder = new SpannableStringBuilder(rewardRed);
                builder.setSpan(new ForegroundColorSpan(0xffff0000), 0, rewardRed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String rewardBlack = item.substring(ii + 1, item.length());
                if (rewardBlack.contains("\u3011")) {
                    int i = rewardBlack.indexOf("\u3011");
                    // Only the first closing bracket ends the black part; any later brackets fall
                    // into the gray remainder.
                    String ss1 = "\u3010" + rewardBlack.substring(0, i).toString() + "\u3011";
                    String ss2 = rewardBlack.substring(i + 1, rewardBlack.length()).toString();
                    SpannableStringBuilder spannableString1 = new SpannableStringBuilder(ss1);
                    SpannableStringBuilder spannableString2 = new SpannableStringBuilder(ss2);
                    spannableString1.setSpan(new ForegroundColorSpan(0xff000000), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString2.setSpan(new ForegroundColorSpan(0xff888888), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString1);
                    builder.append(spannableString2);
                    return builder;
                }
            }
        } else {
            sbContent.setSpan(new ForegroundColorSpan(0xff000000), 0, sbContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sbContent;
    }

    /**
     * Inflates a fresh popup on each call and stores it in myMsgLCDialog, replacing the previous
     * reference. It is sized to wrap its content, with false as the last constructor argument.
     */
    public MyMsgLCDialog getMsgDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_longclick, null);
        myMsgLCDialog = new MyMsgLCDialog(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        return myMsgLCDialog;
    }

    /**
     * Does nothing while a popup is already showing, so repeated long presses cannot stack popups.
     * Otherwise it builds one, configures touch handling, positions it, and wires copy and delete
     * to this message.
     */
    private void setLeftContentLongClick(final Context context, View contentView, final ChannelMessageInfo info, final int posotion, int type) {
        if (myMsgLCDialog == null || !myMsgLCDialog.isShowing()) {
            myMsgLCDialog = getMsgDialog();
            myMsgLCDialog.setBackgroundDrawable(new BitmapDrawable());
            myMsgLCDialog.setTouchable(true);
            myMsgLCDialog.setOutsideTouchable(true);
            myMsgLCDialog.setDeleteVisibleOrGone(type);
            // Measuring with 0, 0 yields the popup's natural height before it is shown, which the
            // offset below needs.
            myMsgLCDialog.getContentView().measure(0, 0);
            int height1 = myMsgLCDialog.getContentView().getMeasuredHeight();
            // The vertical offset is -(popup height + view height); e.g. a 120 px popup over an 80
            // px view gives -200.
            int height2 = contentView.getHeight();
            // Show the popup just above the long-pressed view.
            myMsgLCDialog.showAsDropDown(contentView, 0, -(height1 + height2));
            myMsgLCDialog.setOnIDialogOnclickInterfaceListener(new MyMsgLCDialog.IDialogOnclickInterface() {

                @Override
                public void delete() {
                    // Deletion is delegated to TalkOP with the whole message; this callback does
                    // not change the adapter's list.
                    if (myMsgLCDialog.isShowing()) {
                        myMsgLCDialog.dismiss();
                    }
                    L.i(TAG, "deleteChannelMessage(info) --->  " + info.getChannel_id());
                    if (info != null) {
                        TalkOP.getInstance(context).deleteChannelMessage(info);
                    }
                }

                @Override
                public void copy() {
                    // Copies the raw message text, not the coloured spannable, then shows a short
                    // toast.
                    if (myMsgLCDialog.isShowing()) {
                        myMsgLCDialog.dismiss();
                    }
                    copyToClip(info.getMessage(), context);
                    ToastUtil.makeText(context, "\u590d\u5236\u6210\u529f", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Uses the older android.text.ClipboardManager API; surrounding whitespace is trimmed before
     * copying.
     */
    public void copyToClip(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }


    /**
     * Caches one row's views: the first group belongs to the left layout for other users, the
     * second to the right layout for the local user.
     */
    class ViewHoder {

        View layout_channel_list_left;
        LinearLayout layout_left_user_head;
        ImageView iv_left_user_head;
        ImageView iv_left_img;
        TextView tv_time_left;
        TextView tv_nick_master_left;
        TextView tv_reward_type_left;
        TextView tv_nick_left_tv;
        TextView tv_nick_left;
        TextView tv_left_content;
        View layout_left_img;
        ImageView vipView;

        View layout_channel_list_right;
        LinearLayout layout_right_user_head;
        ImageView id_vip_user_view;
        ImageView iv_right_user_head;
        ImageView iv_right_img;
        TextView tv_time_right;
        TextView tv_right_content;
        View layout_right_img;
    }

}
