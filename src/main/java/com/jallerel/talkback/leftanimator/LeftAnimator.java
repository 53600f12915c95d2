/*
 * Shows gift rows stacked in a caller-supplied LinearLayout: each row slides in, then runs a
 * counting animation for its gift, and when a third row arrives the oldest fades out while the
 * others move. startLeftAnimator receives the current gift list (one to three entries) and acts
 * only on the last entry, adding a row for it. The end of the in-animation calls animatorCenter,
 * which writes the played count back onto the gift and calls the stored finish callback when
 * counting is done. After that, autoAnimator arms a two-second message that fades the top row and
 * removes it from both the layout and the first slot of LeftAnimatorCachePool, then re-arms
 * itself. The layout, context and callback are fields set by each startLeftAnimator call and
 * cleared by stopLeftAnimator, so every other method needs a start call first.
 */
package com.jallerel.talkback.leftanimator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.GiveGift;
import com.jallerel.talkback.utils.GiftImageLoaderUtil;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.valmera.anim.ContinuousAnimator;

import java.util.ArrayList;

public class LeftAnimator {

    private static final String TAG = LeftAnimator.class.getSimpleName();

    private LinearLayout linearLayout;
    private Context context;
    private TextView id_image_count_tv;
    private ContinuousAnimator continuousAnimator;

    /**
     * Callback from the latest startLeftAnimator call; it runs each time a row's count animation
     * reports that it has finished.
     */
    private LeftAnimatorPalyFinish leftAnimatorPalyFinish;

    public static LeftAnimator getInstance() {
        return InnerLeftAnimator.leftAnimatorStack;
    }


    /**
     * Holder class: the JVM creates the instance once, the first time getInstance reads this
     * field.
     */
    public static class InnerLeftAnimator {
        static final LeftAnimator leftAnimatorStack = new LeftAnimator();
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * creates the singleton, so both the delayed auto messages and the removal runnables posted by
     * topViewAnimator run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_ANIMATOR://自动执行
                    int childCount = linearLayout != null ? linearLayout.getChildCount() : 0;
                    L.i(TAG, "--->>>AUTO_ANIMATOR0 childCount:" + childCount);
                    if (childCount > 0) {
                        L.i(TAG, "--->>>AUTO_ANIMATOR1");
                        View topView = linearLayout.getChildAt(0);
                        if (topView != null) {
                            // Only one or two rows are faded automatically. With zero rows, or
                            // with three or more, nothing is started and the timer is not
                            // re-armed, so the auto cycle stops.
                            switch (childCount) {
                                case 1:
                                    topViewAnimator(topView);
                                    break;
                                case 2:
                                    // With two rows the top row fades while the second plays the
                                    // out animation, the same pair of moves that the three-gift
                                    // case uses.
                                    topViewAnimator(topView);
                                    View seconedView = linearLayout.getChildAt(1);
                                    anim_out(seconedView);
                                    break;
                                default:
                                    break;
                            }
                        }
                        L.i(TAG, "--->>>AUTO_ANIMATOR2");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    protected static final int AUTO_ANIMATOR = 0X3E9;

    /**
     * Delay in milliseconds before the next automatic fade of the top row, counted from each
     * autoAnimator call.
     */
    private static final int AUTO_ANIMATOR_DELAYED = 2000;

    /**
     * 接口回调
     * 打赏动画播放完成接口
     */
    public interface LeftAnimatorPalyFinish {
        void palyFinish();
    }

    /**
     * 开始左边动画
     */
    public void startLeftAnimator(Context context, ArrayList<GiveGift> giveGifts,
                                  LeftAnimatorPalyFinish leftAnimatorPalyFinish, LinearLayout linearLayout) {
        this.leftAnimatorPalyFinish = leftAnimatorPalyFinish;
        this.linearLayout = linearLayout;
        this.context = context;
        // Only the last gift in the list gets a new row; earlier entries are not redrawn. A null
        // list, an empty list, or one with more than three gifts adds nothing and leaves the
        // fields updated.
        if (giveGifts != null) {
            if (giveGifts.size() == 1) {
                GiveGift giveGift = giveGifts.get(0);
                View itemView = getItemView(context, giveGift);
                linearLayout.addView(itemView);
                anim_in(context, itemView, giveGift);
            } else if (giveGifts.size() == 2) {
                GiveGift giveGift = giveGifts.get(1);
                View itemView = getItemView(context, giveGift);
                linearLayout.addView(itemView);
                anim_in(context, itemView, giveGift);
            } else if (giveGifts.size() == 3) {
                GiveGift giveGift = giveGifts.get(2);
                View itemView = getItemView(context, giveGift);
                linearLayout.addView(itemView);

                // The layout now holds three rows: row 0 fades out, row 1 plays the out animation,
                // and the new row 2 plays the in-last animation, whose end removes row 0 and
                // starts row 2's count.
                anim_out_alpha(context, linearLayout.getChildAt(0));
                anim_out(linearLayout.getChildAt(1));
                anim_in_last(context, linearLayout.getChildAt(2), linearLayout, giveGifts);
            }
        }
    }

    private View getItemView(Context context, GiveGift giveGift) {
        // Inflated with no parent; the caller adds it to the layout.
        View ll_view = LayoutInflater.from(context).inflate(R.layout.layout_give_gift, null);
        ImageView iv_head = (ImageView) ll_view.findViewById(R.id.iv_head);
        ImageView iv_gift = (ImageView) ll_view.findViewById(R.id.iv_gift);
        TextView tv_give_gift = (TextView) ll_view.findViewById(R.id.tv_give_gift);
        TextView tv_give_title = (TextView) ll_view.findViewById(R.id.tv_give_title);
        // This is a field, so it always points at the count view of the most recently inflated
        // row; animatorCenter looks up each row's own count view instead.
        id_image_count_tv = (TextView) ll_view.findViewById(R.id.id_image_count_tv);
        LinearLayout ll_give_gift = (LinearLayout) ll_view.findViewById(R.id.ll_give_gift);

        try {
            //VIP类型大于0时使用动画背景
            if (giveGift.getFrom_vip_type() != null && !giveGift.getFrom_vip_type().equals("") && Integer.valueOf(giveGift.getFrom_vip_type()) > 0) {
                ll_give_gift.setBackgroundResource(R.drawable.give_gift_anim_bg);
                // start() is posted so that it runs later on the UI thread, after the row has been
                // added to the layout.
                ll_give_gift.post(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimationDrawable) ll_give_gift.getBackground()).start();
                    }
                });
            } else {
                ll_give_gift.setBackgroundResource(R.drawable.give_gift_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_give_gift.setText(giveGift.getGift_name());
        String x = "";
        // Sender and receiver names longer than four characters are cut to four plus "...":
        // "abcdef" becomes "abcd...", and "abcd" stays as it is.
        if (giveGift.getFrom_name().length() > 4) {
            x = giveGift.getFrom_name().substring(0, 4) + "...";
        } else {
            x = giveGift.getFrom_name();
        }
        tv_give_title.setText(x + " 送给 " + (giveGift.getTo_name().length() > 4 ? giveGift.getTo_name().substring(0, 4) + "..." : giveGift.getTo_name()));
        GlideImageLoaderUtils.squarePandaImageLoader(context, giveGift.getFrom_user_head(), iv_head);
        GiftImageLoaderUtil.getInstance(context).displayImage(giveGift.getGift_url(), iv_gift);

        ImageView id_vip_view = (ImageView) ll_view.findViewById(R.id.id_vip_view);
        VipViewUtils.setVipViewType(id_vip_view, giveGift.getFrom_vip_type());
        return ll_view;
    }

    private void anim_in(Context context, final View view_item, final GiveGift giveGift) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.gift_anim_in);
        view_item.setAnimation(anim);
        anim.start();
        // The listener is attached after start(), which only marks the animation to begin on the
        // next drawn frame, so onAnimationEnd still reaches it.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Counting begins only after the row has fully slid in.
                animatorCenter(giveGift, view_item);
            }
        });
    }

    private void anim_out_alpha(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.gift_anim_out_alpha);
        view.setAnimation(anim);
        anim.start();
    }

    private void anim_out(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.gift_anim_out);
        view.setAnimation(anim);
        anim.start();
    }

    /**
     * Fades the top row; when the fade ends, the row and the first cache entry are removed
     * together and the next automatic step is armed. The chain repeats every AUTO_ANIMATOR_DELAYED
     * milliseconds until the handler finds no rows to fade.
     */
    private void topViewAnimator(final View topView) throws Resources.NotFoundException {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.gift_anim_out_alpha);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The removal runs as a separate handler message, after onAnimationEnd has
                    // returned.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (linearLayout.getChildCount() > 0) {
                                linearLayout.removeViewAt(0);
                            }
                            // Dropping the first cache slot together with row 0 keeps the order of
                            // LeftAnimatorCachePool matched to the rows in the layout.
                            LeftAnimatorCachePool.getInstance().removeGiveGift(0);
                            int cacheSize = LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize();
                            L.i(TAG, "--->>>cacheSize2:" + cacheSize + "linearLayout childCount:" + linearLayout.getChildCount());
                            /**
                             * 再次启动自动执行
                             */
                            autoAnimator();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        topView.startAnimation(animation);
    }

    /**
     * Slides in the third row. The giveGifts list must still hold three entries when the animation
     * ends, because index 2 is read then; LeftAnimatorHelper passes a copy for this reason, since
     * it changes the pool right after starting.
     */
    private void anim_in_last(Context context, final View view_item, final LinearLayout linearLayout, final ArrayList<GiveGift> giveGifts) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.gift_anim_in_last);
        view_item.setAnimation(anim);
        anim.start();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The top row is removed first, so the layout is back to two rows before the new
                // row starts counting.
                removeTopViewAndCleanAnimator();
                animatorCenter(giveGifts.get(2), view_item);
            }
        });
    }

    /**
     * 移除顶部的View，并清除其连击动画
     */
    private void removeTopViewAndCleanAnimator() {
        // The top row is removed only if it carries a tag, which animatorCenter sets once that
        // row's counting has started. An untagged top row stays in place.
        if (linearLayout.getChildCount() > 0) {
            View child = linearLayout.getChildAt(0);
            Object obgect = child.getTag();
            if (obgect != null) {
                try {
                    // A tag of another type throws ClassCastException here; the catch logs it and
                    // the row is still removed.
                    ContinuousAnimator continuousAnimator = (ContinuousAnimator) child.getTag();
                    continuousAnimator.clearCenterAnimator();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.i(TAG, "--->>>clearAnimation2");
                linearLayout.removeView(child);
            }
        }
    }

    /**
     * Item中间的连击动画
     */
    private void animatorCenter(final GiveGift giveGift, View view_item) {
        /**
         * 说明Item 项已经完全飞出来
         */
        ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
        // Uses this row's own count view, not the id_image_count_tv field.
        TextView id_image_count_tv = (TextView) view_item.findViewById(R.id.id_image_count_tv);
        id_image_count_tv.setVisibility(View.VISIBLE);
        // The field keeps only the newest animator, which stopLeftAnimator clears. Older animators
        // stay reachable through their row's tag, and removeTopViewAndCleanAnimator clears them
        // there.
        continuousAnimator = new ContinuousAnimator(giveGift.getGift_num());
        continuousAnimator.setOnContinuousAnimatorFinishListener(new ContinuousAnimator.OnContinuousAnimatorFinishListener() {
            @Override
            public void OnContinuousAnimatorFinish() {
                /**
                 * 接口回调
                 * 动画播放完成
                 */
                if (leftAnimatorPalyFinish != null) {
                    leftAnimatorPalyFinish.palyFinish();
                }
            }

            @Override
            public void OnContinuousAnimatorPlayNumber(int number) {
                /**
                 * 记录动画已播放的数量
                 */
                int startPlayNumber = number;
                L.i(TAG, "--->>>startPlayNumber:" + startPlayNumber);
                // The reported count is stored on the gift. A gift put back through
                // LeftAnimatorQueue resumes from this count, and LeftAnimatorCachePool treats the
                // gift as finished once the count equals gift_num. Example: gift_num 5 with 3
                // reported resumes at 3.
                giveGift.setGift_residue_play_num(startPlayNumber);
            }
        });
        // Counting starts from the played count already stored on the gift: zero-progress for a
        // new gift, or the saved count for a resumed one.
        continuousAnimator.centerAnimatorIn(giveGift.getGift_residue_play_num(), id_image_count_tv);
        // The tag is how removeTopViewAndCleanAnimator later finds this row's animator and decides
        // the row may be removed.
        view_item.setTag(continuousAnimator);
    }

    /**
     * 判断列表中第一个动画是否播放完成，完成则将其移除
     */
    private void judgeCacheFirstAnimatorPlayFinish_New() {
        L.i(TAG, "--->>>judgeCacheFirstAnimatorPlayFinish_New");
        GiveGift fristGiveGift = LeftAnimatorCachePool.getInstance().getCacheGiveGiftByPosition(0);
        boolean result = LeftAnimatorCachePool.getInstance().giveGiftIsPlayFinish(fristGiveGift);
        if (result && LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize() == 2) {
            LeftAnimatorCachePool.getInstance().removeGiveGift(0);
            L.i(TAG, "--->>>judgeCacheFirstAnimatorPlayFinish_New getCacheGiveGiftSize" + LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    linearLayout.removeViewAt(0);
                    L.i(TAG, "--->>>judgeCacheFirstAnimatorPlayFinish_New getChildCount:" + linearLayout.getChildCount());
                }
            });
        }
    }


    /**
     * 开启自动执行动画
     */
    public void autoAnimator() {
        // Cancelling first leaves at most one pending auto message, so repeated calls restart the
        // two-second wait instead of stacking.
        removeHandler();
        handler.sendEmptyMessageDelayed(AUTO_ANIMATOR, AUTO_ANIMATOR_DELAYED);
    }

    public void removeHandler() {
        // The null token removes every pending message and posted runnable, including a row
        // removal that topViewAnimator has queued but not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 停止执行动画
     */
    public void stopLeftAnimator() {
        // The timer stops first so no auto fade-out runs on the layout being cleared. The
        // layout and callback are released once it is cleared.
        handler.removeCallbacksAndMessages(null);
        try {
            clearLinearLayoutChildAnimator();
            if (continuousAnimator != null) {
                continuousAnimator.clearCenterAnimator();
            }
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // clearAnimation can end a running fade whose listener posts a removal to the handler;
        // this second removal drops such a post before the layout field is set to null.
        handler.removeCallbacksAndMessages(null);
        linearLayout = null;
        leftAnimatorPalyFinish = null;
        continuousAnimator = null;
        id_image_count_tv = null;
    }

    /**
     * 清理LinearLayout子项动画
     */
    private void clearLinearLayoutChildAnimator() {
        // Each child's animation is cleared before removeAllViews, so no row keeps animating after
        // it is detached.
        if (linearLayout != null) {
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = linearLayout.getChildAt(i);
                v.clearAnimation();
            }
            linearLayout.removeAllViews();
        }
    }


}
