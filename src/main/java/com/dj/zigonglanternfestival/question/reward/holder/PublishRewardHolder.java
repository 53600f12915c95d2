/*
 * Drives the reward part of a publish screen inside a given Activity. It binds views by id, loads
 * a cached PublishShowInfoEntity from SharedPreferences (or fetches a fresh one with getShowInfo),
 * and fills the amount, duration and type fields from it. Clicks open PublishRewardBottomPopWindow
 * drop-downs whose selections are written back into the TextViews, and the getters later parse
 * those TextViews into submission values. Picking a type calls back into PublishRewardPensentor to
 * switch the page title, the can-reward flag and the must-position flag. The constructor's call
 * order matters: views must be looked up before data is applied or listeners are attached.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.NoCancleButtonDialog;
import com.dj.zigonglanternfestival.dialog.abs.impl.SelectOtherChannalDialogToReward;
import com.dj.zigonglanternfestival.info.BottomPopWindowEntity;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;
import com.dj.zigonglanternfestival.info.JumpChannels;
import com.dj.zigonglanternfestival.info.PublishRewardBottomPopWindowEntity;
import com.dj.zigonglanternfestival.info.PublishShowInfoEntity;
import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishRewardHolder implements View.OnClickListener {

    /**
     * Type code for the "other" category. setTitleAndOtherTypeViewVisible treats it, like a null
     * type, as a plain topic post without reward fields.
     */
    private static final String OTHER_REWARD = "200";
    private static final String TAG = PublishRewardHolder.class.getSimpleName();
    private ViewGroup id_xsje_ll, id_xssj_ll, id_xslx_ll, ll_change_topic;
    private TextView id_xsje_tv, id_xssj_tv, id_xslx_tv, tv_show_task_more, tv_get_task_gold, id_syjb_tv;
    /**
     * Item lists for the three drop-downs. xsjeEntity is built in setViewData from a fixed list of
     * amounts.
     */
    private PublishRewardBottomPopWindowEntity xsjeEntity;
    private PublishRewardBottomPopWindowEntity xssjEntity;
    private PublishRewardBottomPopWindowEntity xslxEntity;
    /**
     * Each pop-up is created on its first click and then reused, so its entity and initial
     * selection are captured at that moment.
     */
    private PublishRewardBottomPopWindow xsjePop;
    private PublishRewardBottomPopWindow xssjPop;
    private PublishRewardBottomPopWindow xslxPop;
    /**
     * Pop-up item widths in pixels. They stay 0 until setPopWindowItemHeight runs at the end of
     * the constructor.
     */
    private float xsje_item_width = 0;
    private float xssj_item_width = 0;
    private float xslx_item_width = 0;
    private Activity activity;
    private String title;

    private PublishShowInfoEntity publishShowInfoEntity;
    private TextView tv_name_selector_huati, tv_tag_selector_huati;
    private ImageView iv_head_selector_huati;
    private JumpChannels selectorTopic;
    private CloseKeyBoardListener keyBoardListener;
    /**
     * Topic the post goes to. It starts as the constructor argument and is replaced when a channel
     * is confirmed in showTopicList.
     */
    private String topicid;
    private String faq_pageid;
    private boolean judge;
    private TextView navigation_title;
    private View id_xsje_and_xssj_ll;
    private PublishRewardPensentor publishRewardPensentor;
    private LinearLayout ll_id_xsje_tv;
    private LinearLayout ll_public_explain;
    /**
     * Name and channel id of the confirmed topic. They stay null until changeSelectorTopic
     * receives a non-null channel, and the getters turn null into an empty string.
     */
    private String yypdMc;
    private String yypdid;

    /**
     * judge selects which cached key initData reads. initView must run first, because initData,
     * setOnClickListener and the posted updates all dereference the view fields it fills.
     */
    public PublishRewardHolder(Activity activity, String topic
            , PublishRewardPensentor publishRewardPensentor, LinearLayout ll_public_explain, boolean judge) {
        this.activity = activity;
        this.topicid = topic;
        this.judge = judge;
        this.navigation_title = navigation_title;
        this.publishRewardPensentor = publishRewardPensentor;
        this.ll_public_explain = ll_public_explain;
        initView();
        initData(judge);
        setOnClickListener();
        setPopWindowItemHeight();
    }

    /**
     * An empty or missing cache leaves the layout untouched. A parse failure is swallowed, leaving
     * the entity as it was, and updateInfoView ignores null. The non-judge key is the one
     * getShowInfo writes.
     */
    public void initData(boolean judge) {
        String infos;
        if (judge) {
            infos = SharedPreferencesUtil.getString("publish_talk_info_illegal");
        } else {
            infos = SharedPreferencesUtil.getString("publish_talk_info");
        }
        if (infos != null && !infos.equals("")) {
            try {
                publishShowInfoEntity = JSON.parseObject(infos, PublishShowInfoEntity.class);
            } catch (Exception e) {
            }
            if (publishShowInfoEntity != null) {
            }
            updateInfoView(publishShowInfoEntity);
        }
    }

    /**
     * 读取弹窗条目的宽度
     */
    private void setPopWindowItemHeight() {
        // All three widths come from the same xslx_item_width dimension, which getDimension
        // returns in pixels for the current display density.
        xsje_item_width = activity.getResources().getDimension(R.dimen.xslx_item_width);
        xssj_item_width = activity.getResources().getDimension(R.dimen.xslx_item_width);
        xslx_item_width = activity.getResources().getDimension(R.dimen.xslx_item_width);
    }

    private void initView() {
        id_xsje_tv = ((TextView) activity.findViewById(R.id.id_xsje_tv));
        id_xsje_ll = ((ViewGroup) activity.findViewById(R.id.id_xsje_ll));
        id_xssj_tv = ((TextView) activity.findViewById(R.id.id_xssj_tv));
        id_xssj_ll = ((ViewGroup) activity.findViewById(R.id.id_xssj_ll));
        id_xslx_tv = ((TextView) activity.findViewById(R.id.id_xslx_tv));
        id_xslx_ll = ((ViewGroup) activity.findViewById(R.id.id_xslx_ll));
        ll_change_topic = (ViewGroup) activity.findViewById(R.id.ll_change_topic);

        tv_show_task_more = ((TextView) activity.findViewById(R.id.tv_show_task_more));
        tv_get_task_gold = ((TextView) activity.findViewById(R.id.tv_get_task_gold));
        id_syjb_tv = ((TextView) activity.findViewById(R.id.id_syjb_tv));
        tv_name_selector_huati = (TextView) activity.findViewById(R.id.tv_name_selector_huati);
        tv_tag_selector_huati = (TextView) activity.findViewById(R.id.tv_tag_selector_huati);
        iv_head_selector_huati = (ImageView) activity.findViewById(R.id.iv_head_selector_huati);
        id_xsje_and_xssj_ll = activity.findViewById(R.id.id_xsje_and_xssj_ll);
        ll_id_xsje_tv = (LinearLayout) activity.findViewById(R.id.ll_id_xsje_tv);
    }

    /**
     * 设置选择其他模块之后其他子选项的显示隐藏
     *
     * @param visible
     */
    private void setSelectOtherTypeOtherViewVisible(int visible) {
        // Shows or hides the amount-and-duration block as a single unit.
        id_xsje_and_xssj_ll.setVisibility(visible);
    }

    /**
     * Every view here routes to onClick. id_xsje_ll and id_xsje_tv have no case in its switch, so
     * they fall to default and do nothing.
     */
    public void setOnClickListener() {
        id_xsje_ll.setOnClickListener(this);
        id_xssj_ll.setOnClickListener(this);
        id_xslx_ll.setOnClickListener(this);
        id_xsje_tv.setOnClickListener(this);
        ll_change_topic.setOnClickListener(this);
        tv_get_task_gold.setOnClickListener(this);
        tv_show_task_more.setOnClickListener(this);
        ll_id_xsje_tv.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setViewData(String rewardTypeTitle) {
        // Does nothing until publishShowInfoEntity is set. Until then xsjeEntity stays null and
        // the amount click is inert.
        if (publishShowInfoEntity != null) {
            xsjeEntity = new PublishRewardBottomPopWindowEntity();
            xsjeEntity.setTitle("请选择金额");
            xsjeEntity.setMyGold(publishShowInfoEntity.getUser_gold_count());
            // Fixed amounts offered in the amount pop-up; the user's gold balance is passed along
            // with them.
            ArrayList<BottomPopWindowEntity> items = new ArrayList<>();
            items.add(new BottomPopWindowEntity("10"));
            items.add(new BottomPopWindowEntity("50"));
            items.add(new BottomPopWindowEntity("100"));
            items.add(new BottomPopWindowEntity("200"));
            items.add(new BottomPopWindowEntity("300"));
            items.add(new BottomPopWindowEntity("500"));
            items.add(new BottomPopWindowEntity("700"));
            items.add(new BottomPopWindowEntity("1000"));
            xsjeEntity.setItems(items);

            // Replaces the "<n>金币" text written by updateInfoView with the bare default count.
            // getRewardMoney extracts the digits either way.
            id_xsje_tv.setText(publishShowInfoEntity.getDefault_gold_count());
            id_xssj_tv.setText("永久");
            // The explanation panel is shown only for the titles 提问 and 求助悬赏. An empty title falls
            // back to 提问 without touching the panel.
            if (!TextUtils.isEmpty(rewardTypeTitle)) {
                id_xslx_tv.setText(rewardTypeTitle);
                if (rewardTypeTitle.equals("提问") || rewardTypeTitle.equals("求助悬赏")) {
                    ll_public_explain.setVisibility(View.VISIBLE);
                } else {
                    ll_public_explain.setVisibility(View.GONE);
                }
            } else {
                id_xslx_tv.setText("提问");
            }
            // Type "1" is not OTHER_REWARD, so this shows the amount block, hides the type row
            // (showClickView is false) and tells the presenter rewards are on.
            setTitleAndOtherTypeViewVisible("1", false, rewardTypeTitle);

        }
    }

    /**
     * 获取悬赏金额
     *
     * @return
     */
    public String getRewardMoney() {
        // Keeps only the first run of digits. For example, "100金币" gives "100", and text without
        // digits gives "".
        String money = getNumbers(id_xsje_tv.getText().toString());
        return money;
    }

    /**
     * 获取悬赏的天数
     *
     * @return
     */
    public String getRewardTime() {
        String time = id_xssj_tv.getText().toString();
        String rewardTime = null;
        // "永久" (permanent) maps to an empty string. Any other text yields its first digits, for
        // example "7天" gives "7".
        if (!TextUtils.isEmpty(time) && time.equals("永久")) {
            rewardTime = "";
        } else {
            rewardTime = getNumbers(time);
        }
        return rewardTime;
    }

    /**
     * Returns the first run of ASCII digits, or "" if there is none. For example, "1.5" yields
     * "1". content must not be null, because Pattern.matcher rejects null.
     */
    public String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        String yes = "";
        if (matcher.find()) {
            yes = matcher.group(0);
        }
        return yes;
    }

    /**
     * 获取悬赏类型
     *
     * @return
     */
    public String getRewardType() {
        // Returns "1" whatever id_xslx_tv currently shows.
        return "1";
    }


    /**
     * Clears only the Activity reference. The view fields and pop-ups stay referenced.
     */
    public void onDestory() {
        activity = null;
    }

    public void setCloseKeyBoardListener(CloseKeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    /**
     * 返回选中的标题，长度不足两个字符时返回空串
     *
     * @param selectTitle
     * @return
     */
    private String getNumberBySelectTitle(String selectTitle) {
        String title = "";
        // For example, "10" is returned as "10", while a one-character title such as "5" becomes
        // "".
        if (selectTitle != null && selectTitle.length() > 1) {
            title = selectTitle.substring(0, selectTitle.length());
        }
        return title;
    }

    /**
     * The amount, duration and type clicks open a drop-down anchored under the matching TextView.
     * The other three cases use post, so their work runs after the current click event has been
     * dispatched.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_id_xsje_tv:
                // The current amount text is passed as the pop-up's initial selection, but only
                // once, when the pop-up is first created.
                if (xsjeEntity != null) {
                    if (xsjePop == null) {
                        xsjePop = new PublishRewardBottomPopWindow(activity, xsjeEntity, xsje_item_width,
                                new PublishRewardBottomPopWindow.OnItemClickPublishRewardBottomPopWindowListener() {
                                    @Override
                                    public void onItemClick(BottomPopWindowEntity bottomPopWindowEntity, int position) {
                                        String selectTitle = bottomPopWindowEntity.getItemTitle();
                                        // The amount text is replaced with the item title, so
                                        // later reads by getRewardMoney see the chosen number.
                                        id_xsje_tv.setText(getNumberBySelectTitle(selectTitle));
                                    }
                                }, id_xsje_tv.getText().toString());
                    }
                    xsjePop.showAsDropDown(id_xsje_tv);
                    // Notifies the host after the pop-up is shown, when a listener is registered.
                    // The type pop-up below does not notify.
                    if (keyBoardListener != null) {
                        keyBoardListener.clickKeyBoard();
                    }
                }
                break;
            case R.id.id_xssj_ll:
                if (xssjPop == null) {
                    xssjPop = new PublishRewardBottomPopWindow(activity, xssjEntity, xssj_item_width,
                            new PublishRewardBottomPopWindow.OnItemClickPublishRewardBottomPopWindowListener() {
                                @Override
                                public void onItemClick(BottomPopWindowEntity bottomPopWindowEntity, int position) {
                                    id_xssj_tv.setText(bottomPopWindowEntity.getItemTitle());
                                }
                            }, id_xssj_tv.getText().toString());
                }
                xssjPop.showAsDropDown(id_xssj_tv);
                if (keyBoardListener != null) {
                    keyBoardListener.clickKeyBoard();
                }
                break;
            case R.id.id_xslx_ll:
                if (xslxPop == null) {
                    xslxPop = new PublishRewardBottomPopWindow(activity, xslxEntity, xslx_item_width,
                            new PublishRewardBottomPopWindow.OnItemClickPublishRewardBottomPopWindowListener() {
                                @Override
                                public void onItemClick(BottomPopWindowEntity bottomPopWindowEntity, int position) {
                                    id_xslx_tv.setText(bottomPopWindowEntity.getItemTitle());
                                    // The type is read from xslxEntity's list by position rather
                                    // than from the clicked item, so the pop-up must present items
                                    // in the same order as that list.
                                    BottomPopWindowEntity bpwe = xslxEntity.getItems().get(position);
                                    setTitleAndOtherTypeViewVisible(bpwe.getType(), true, bottomPopWindowEntity.getItemTitle());
                                    // Must run after the type is applied, so the presenter
                                    // receives the must-position flag for the newly chosen type.
                                    setMustPosition(bottomPopWindowEntity);
                                }
                            }, id_xslx_tv.getText().toString());
                }
                xslxPop.showAsDropDown(id_xslx_tv);
                break;
            case R.id.ll_change_topic:
                ll_change_topic.post(new Runnable() {
                    @Override
                    public void run() {
                        showTopicList();
                    }
                });

                break;
            case R.id.tv_get_task_gold:
                tv_get_task_gold.post(new Runnable() {
                    @Override
                    public void run() {
                        getTaskGold();
                    }
                });

                break;
            case R.id.tv_show_task_more:
                tv_show_task_more.post(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the gold-task web page only when the loaded info carries a
                        // non-empty URL.
                        if (publishShowInfoEntity != null && !TextUtils.isEmpty(publishShowInfoEntity.getGold_task_url())) {
                            BaseWebViewUtils.startBaseWebViewActivity(activity
                                    , publishShowInfoEntity.getGold_task_url(), "", false, null);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 获取任务金币
     */
    private void getTaskGold() {
        // Only state 1 is handled; every other state is ignored. On success the local balance is
        // raised by 10 without re-reading the server, for example "35" becomes "45". A non-numeric
        // count makes Integer.valueOf throw, and the shown balance is left unchanged.
        String url = ZiGongConfig.BASEURL + "/api40/faq/gold_task.php";
        HttpGetFromServer fromServer = new HttpGetFromServer(activity, url, true, "正在领取中...", null);
        fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String infos) {
                switch (state) {
                    case 1:
                        try {
                            if (publishShowInfoEntity != null) {
                                publishShowInfoEntity.setUser_gold_count(Integer.valueOf(publishShowInfoEntity.getUser_gold_count()) + 10 + "");
                                id_syjb_tv.setText(publishShowInfoEntity.getUser_gold_count());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog and the button hiding sit in their own try block, so a
                        // failure in the balance update above cannot stop them.
                        try {
                            showGetGoldSucDialog();
                            tv_get_task_gold.setVisibility(View.GONE);
                            tv_show_task_more.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });
        fromServer.execute();
    }

    /**
     * 弹出领取金币成功的dialog
     */
    private void showGetGoldSucDialog() {
        CommonDialogShowContentEntity commonDialogEntity = new CommonDialogShowContentEntity();
        commonDialogEntity.setTitleStr("提示");
        commonDialogEntity.setContentStr("10金币已领取");
        commonDialogEntity.setYesStr("确定");
        // No click callback is passed. The dialog only informs, and its single button is the yes
        // text.
        NoCancleButtonDialog dialog = new NoCancleButtonDialog(activity, commonDialogEntity, null);
        dialog.show();
    }

    /**
     * 展示所有的跳转入口
     */
    private void showTopicList() {
        // Needs loaded info. On confirm, the dialog's static NORMAL_CHANNEL is taken as the
        // selection and applied as a non-default change.
        if (publishShowInfoEntity != null) {
            CommonDialogShowContentEntity cEntity = new CommonDialogShowContentEntity();
            cEntity.setTitleStr("选择话题");
            SelectOtherChannalDialogToReward dialog = new SelectOtherChannalDialogToReward(topicid, activity, cEntity, new AbsCommonDialog.AbsCommonDialogClick() {
                @Override
                public void confirmClick() {
                    selectorTopic = SelectOtherChannalDialogToReward.NORMAL_CHANNEL;
                    changeSelectorTopic(selectorTopic, false);
                }

                @Override
                public void cancelClick() {

                }
            }, null);
            dialog.show();
        }
    }

    /**
     * 修改选择话题
     *
     * @param selectorTopic
     * @param isDefult
     */
    private void changeSelectorTopic(JumpChannels selectorTopic, boolean isDefult) {
        // There are three cases. Default restores topicid from faq_pageid. A non-null channel
        // copies its id, name and channel id and fills the topic header with its name, tag and
        // round icon. Null only hides the change-topic row, which is also hidden in the channel
        // case.
        if (isDefult) {
            topicid = faq_pageid;
        } else if (selectorTopic != null) {
            topicid = selectorTopic.getId();
            yypdMc = selectorTopic.getMc();
            yypdid = selectorTopic.getChannelid();
            ll_change_topic.setVisibility(View.GONE);
            tv_name_selector_huati.setText(selectorTopic.getMc());
            tv_tag_selector_huati.setText(selectorTopic.getIcon_name());
            GlideImageLoaderUtils.circlePandaImageLoader(activity
                    , selectorTopic.getTb(), iv_head_selector_huati);
        } else {
            ll_change_topic.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否必现
     *
     * @param bottomPopWindowEntity
     */
    private void setMustPosition(BottomPopWindowEntity bottomPopWindowEntity) {
        if (publishRewardPensentor != null) {
            // Types "2" and "4" send "1" to the presenter. Any other type, including empty, sends
            // "0".
            if (RewardLocationUpdate.isMustPositionUpdateByType(bottomPopWindowEntity.getType())) {
                publishRewardPensentor.onSetMustPosition("1");
            } else {
                publishRewardPensentor.onSetMustPosition("0");
            }
        }
    }

    /**
     * 根据选择的模块，做不同页面展示交互
     *
     * @param type
     * @param showClickView 是否显示所有可以点击的view
     * @param titile        title
     */
    private void setTitleAndOtherTypeViewVisible(String type, boolean showClickView, String titile) {
        // A null type or "200" means a plain topic post: the reward block is hidden, rewards are
        // turned off ("0") and the title becomes 发布话题. Any other type shows the block and turns
        // rewards on ("1"). The type row is made visible only in the first branch when
        // showClickView is true, and hidden only in the second when it is false; otherwise it is
        // left as it was.
        if (type == null || type.equals(OTHER_REWARD)) {
            setSelectOtherTypeOtherViewVisible(View.GONE);
            if (showClickView) {
                id_xslx_ll.setVisibility(View.VISIBLE);
            }
            if (publishRewardPensentor != null) {
                publishRewardPensentor.onChangeCanRuestionReward("0");
                publishRewardPensentor.onSetTitle("发布话题");
            }
        } else {
            setSelectOtherTypeOtherViewVisible(View.VISIBLE);
            if (!showClickView) {
                id_xslx_ll.setVisibility(View.GONE);
            }
            if (publishRewardPensentor != null) {
                publishRewardPensentor.onChangeCanRuestionReward("1");
                // titile must be non-null here whenever a presenter is set. 提问 is shown as 发布提问,
                // and other titles are passed through unchanged.
                if (titile.equals("提问")) {
                    publishRewardPensentor.onSetTitle("发布提问");
                } else {
                    publishRewardPensentor.onSetTitle(titile);
                }
            }
        }
    }

    /**
     * Only a response whose state is "true" replaces the entity. That response is also cached
     * under publish_talk_info for initData next time, and the views are refreshed. Otherwise the
     * server's msg, if non-empty, is shown as a toast. Any exception while parsing or updating is
     * caught and logged.
     */
    public void getShowInfo(boolean isShowDialog) {
        String url = ZiGongConfig.BASEURL + "/api40/faq/index_info.php";
        HttpGetFromServer fromServer = new HttpGetFromServer(activity, url, isShowDialog, null);
        fromServer.setStateListener(new HttpGetFromServer.VerCodeStateListener() {
            @Override
            public void state(int state, String json) {
                switch (state) {
                    case 1:
                        try {
                            PublishShowInfoEntity info = JSON.parseObject(json, PublishShowInfoEntity.class);
                            if (info != null && info.getState() != null
                                    && info.getState().equals("true")) {
                                publishShowInfoEntity = info;
                                SharedPreferencesUtil.saveString("publish_talk_info", json);
                                updateInfoView(publishShowInfoEntity);
                            } else {
                                if (!TextUtils.isEmpty(info.getMsg())) {
                                    ToastUtil.makeText(activity, info.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                Log.i(TAG, "信息有误");
                            } catch (Exception e1) {

                            }
                        }
                        break;
                }
            }
        });
        fromServer.execute();
    }

    /**
     * 页面展示数据
     *
     * @param publishShowInfoEntity
     */
    private void updateInfoView(PublishShowInfoEntity publishShowInfoEntity) {
        if (publishShowInfoEntity != null) {
            // The work is posted to ll_change_topic so it runs on the UI thread. The runnable
            // captures the parameter, not the field of the same name.
            ll_change_topic.post(new Runnable() {
                @Override
                public void run() {
                    if (publishShowInfoEntity.getIs_finish_task() != null && publishShowInfoEntity.getIs_finish_task().equals("1")) {
                        tv_show_task_more.setVisibility(View.GONE);
                        tv_get_task_gold.setVisibility(View.GONE);
                    } else {
                        tv_show_task_more.setVisibility(View.GONE);
                        tv_get_task_gold.setVisibility(View.GONE);
                    }
                    // A missing balance is shown as "0" rather than left blank.
                    if (!TextUtils.isEmpty(publishShowInfoEntity.getUser_gold_count())) {
                        id_syjb_tv.setText(publishShowInfoEntity.getUser_gold_count());
                    } else {
                        id_syjb_tv.setText("0");
                    }
                    if (!TextUtils.isEmpty(publishShowInfoEntity.getDefault_gold_count())) {
                        id_xsje_tv.setText(publishShowInfoEntity.getDefault_gold_count() + "金币");
                    }

                    // With a null channel and isDefult false, changeSelectorTopic only hides the
                    // change-topic row.
                    JumpChannels cInfo = null;
                    boolean isDefult = false;

                    changeSelectorTopic(cInfo, isDefult);
                    // setViewData then rebuilds the amount list and rewrites the amount text. The
                    // title 提问 makes the explanation panel visible.
                    setViewData("提问");
                }
            });
        }
    }

    /**
     * Never returns null, so callers can send the value directly; "" means no channel has been
     * confirmed.
     */
    public String getYypdMc() {
        Log.i("infos", "getYypdMc ----- >   " + yypdMc);
        if (!TextUtils.isEmpty(yypdMc)) {
            return yypdMc;
        } else {
            return "";
        }
    }

    public String getYypdid() {
        Log.i("infos", "getYypdid ----- >   " + yypdid);
        if (!TextUtils.isEmpty(yypdid)) {
            return yypdid;
        } else {
            return "";
        }
    }

    /**
     * Returns the constructor's topic until a channel is confirmed or the default is restored.
     */
    public String getTopicid() {
        return topicid;
    }

    /**
     * Implemented by the host and called right after the amount or duration pop-up is shown.
     */
    public interface CloseKeyBoardListener {
        void clickKeyBoard();
    }
}
