/*
 * Shows a bottom-anchored reward dialog for one gift and, on confirm, either sends the gift or
 * tells the user how long until it can be sent. The constructor inflates the layout and builds the
 * PopupWindow once. showPop must then supply the gift data, the gift checker and the TalkOP
 * sender, which onClick later reads back from fields. Both buttons dismiss the window before doing
 * anything else.
 */
package com.jallerel.talkback.bottom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.ReGiftData;
import com.jallerel.talkback.function.TalkOP;
import com.jallerel.talkback.utils.BottomViewGiftAndRewardUtil;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;

public class TalkRewardPopwindow implements View.OnClickListener {
    private Context mContext;
    private View view;
    private TextView reward_content, reward_cancle, reward_go;
    private ImageView reward_gift_image;
    private TextView reward_gift_num;
    /**
     * Created once in initPop and reused by every showPop call; it is never recreated.
     */
    private PopupWindow mPopupWindow;
    private ReGiftData reGiftData;
    private TalkOP talkOP;
    private BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward;

    public TalkRewardPopwindow(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated with a null root, so the layout's own root size is ignored and the
        // PopupWindow's MATCH_PARENT by WRAP_CONTENT size applies.
        view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_reward_talk,
                null);
        reward_content = (TextView) view.findViewById(R.id.reward_content);
        reward_gift_image = (ImageView) view.findViewById(R.id.reward_gift_image);
        reward_gift_num = (TextView) view.findViewById(R.id.reward_gift_num);
        reward_cancle = (TextView) view.findViewById(R.id.reward_cancle);
        reward_go = (TextView) view.findViewById(R.id.reward_go);
        reward_go.setOnClickListener(this);
        reward_cancle.setOnClickListener(this);

        initPop();
    }

    private void initPop() {
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
    }


    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.reward_cancle) {
            closePop();
        } else if (vID == R.id.reward_go) {//打赏
            L.d("infos", "talkPopwindow ---->showPop()  onclick: " + bottomViewUtil_gift_reward + " ,reGiftData: " + reGiftData);
            // The window is dismissed before the gift check, so it closes whether the gift is sent
            // or a wait notice is shown.
            closePop();
            // A result of zero or below means the gift can be sent now. A positive value is shown
            // as the remaining seconds, e.g. 25 gives a toast saying 25 seconds remain.
            int result = bottomViewUtil_gift_reward.canGiveFreeGift(reGiftData.getGift());
            L.d("infos", "talkPopwindow ---->showPop()  result: " + result);
            if (result <= 0) {
                //礼物可赠送 则赠送
                talkOP.giveGift(reGiftData.getUserData().getUid(), reGiftData.getGift().getGift_id(), reGiftData.getCount());
            } else {
                //礼物尚在累积中 则提示剩余秒数
                ToastUtil.makeText(mContext, reGiftData.getGift().getName() + "累积中，还有" + result + "秒可获得" + reGiftData.getGift().getName(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void closePop() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Stores the three collaborators for onClick, fills the views from reGiftData, then shows the
     * window unless it is already visible. A second call while showing only refreshes the content
     * and the fields.
     */
    public void showPop(View parent, ReGiftData reGiftData, BottomViewGiftAndRewardUtil bottomViewUtil_gift_reward, TalkOP talkOP) {

        this.talkOP = talkOP;
        this.reGiftData = reGiftData;
        this.bottomViewUtil_gift_reward = bottomViewUtil_gift_reward;

        L.d("infos", "talkPopwindow ---->showPop()  talkOP: " + talkOP);
        L.d("infos", "talkPopwindow ---->showPop()  reGiftData: " + reGiftData);
        L.d("infos", "talkPopwindow ---->showPop()  bottomViewUtil_gift_reward: " + bottomViewUtil_gift_reward);

        // An empty content string leaves the previous text, possibly from an earlier call, in
        // place.
        if (!TextUtils.isEmpty(reGiftData.getContent())) {
            reward_content.setText(reGiftData.getContent());
        }
        // Concatenating with "" makes setText receive a string rather than treat the int as a
        // resource id.
        reward_gift_num.setText(reGiftData.getCount() + "");
        GlideImageLoaderUtils.circlePersonImageLoader(mContext, reGiftData.getGift().getPic_url(),
                reward_gift_image);
        if (null != mPopupWindow && !mPopupWindow.isShowing()) {
            int xPos = 0;
            // 70 dp is converted to pixels, e.g. 210 px at 3x density, and lifts the window that
            // far above the bottom edge.
            int yPos = AndroidUtil.dip2px(mContext, 70);
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xPos, yPos);
        }
    }

    public boolean isShow() {
        return null == mPopupWindow || !mPopupWindow.isShowing();
    }


}
