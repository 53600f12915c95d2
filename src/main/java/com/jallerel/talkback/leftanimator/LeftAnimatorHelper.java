/*
 * Decides how each incoming gift enters the left animation. While fewer than MAX_CACHE gifts are
 * cached, the gift is appended to LeftAnimatorCachePool and the pool is handed to LeftAnimator.
 * Once the pool is full, the new gift becomes a third row and replaces the first cached gift; if
 * that first gift has not finished counting, it is saved in LeftAnimatorQueue. A call with a null
 * gift takes the next queued gift, but only when some cached gift has finished. When a row
 * finishes counting and nothing is left queued or unfinished, the auto fade-out is armed.
 */
package com.jallerel.talkback.leftanimator;

import android.content.Context;
import android.widget.LinearLayout;

import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class LeftAnimatorHelper {

    /**
     * Number of rows kept in the pool; a third arriving gift triggers the three-row replacement in
     * LeftAnimator.
     */
    public static final int MAX_CACHE = 2;

    public static final int FIRST_GIVE_GIFT = 0;

    private static final String TAG = LeftAnimatorHelper.class.getSimpleName();

    public void prepareAnimatorHelper(Context mContext, GiveGift newGiveGift, LinearLayout view) {
        // The application context is used for every later call, including inflating rows in
        // LeftAnimator.
        Context context = mContext.getApplicationContext();
        if (newGiveGift == null) {//newGiveGift 为空
            /**
             * 若缓存池中存在播放完成的项，则取出队列队首的Gift对象启动动画
             */
            if (LeftAnimatorCachePool.getInstance().cachePoolIsExistPlayFinishGiveGift()) {
                GiveGift queueGiveGift = LeftAnimatorQueue.getInstance().pollGiveGiftByQueue(context);
                if (queueGiveGift != null) {
                    /**
                     * 启动动画
                     */
                    startAnimatorHelper(context, queueGiveGift, view);
                } else {
                    /**
                     * 标记Item项已经完全飞出来
                     */
                    ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
                }
            } else {
                /**
                 * 说明没有Item需要播放左边动画
                 */
                ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
            }
        } else {
            /**
             * 直接启动新的动画
             */
            startAnimatorHelper(context, newGiveGift, view);
        }
    }

    /**
     * 使用缓存池的Item项
     */
    private void startAnimatorHelper(Context context, final GiveGift newGiveGift, LinearLayout view) {
        /**
         * 停止自动播放
         */
        LeftAnimator.getInstance().removeHandler();
        int cacheSize = LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize();
        L.i(TAG, "--->>>cacheSize:" + cacheSize);
        // Two gifts are already cached, so the new gift enters as the third row.
        if (cacheSize == LeftAnimatorHelper.MAX_CACHE) {

            GiveGift giveGift_02 = LeftAnimatorCachePool.getInstance().getCacheGiveGiftByPosition(FIRST_GIVE_GIFT);

            boolean isPlayFinish = LeftAnimatorCachePool.getInstance().giveGiftIsPlayFinish(giveGift_02);
            L.i(TAG, "--->>>isPlayFinish:" + isPlayFinish);
            // The new gift takes the third slot in either case. Before that, an unfinished first
            // gift is queued together with its played count, so a later null-gift call can show it
            // again from that count.
            if (isPlayFinish) {
                /**
                 * 正常流程启动
                 */
                commonThirdAnimatorEnterOperation(context, newGiveGift, view);
            } else {
                /**
                 * 说明第一个的播放动画还没有结束，将其添加到队列里面
                 */
                LeftAnimatorQueue.getInstance().addGiveGiftToQueue(context, giveGift_02);
                commonThirdAnimatorEnterOperation(context, newGiveGift, view);
            }
        } else {
            /**
             * 正常叠加打赏列表
             */
            startLeftAnimator(context, newGiveGift, view);
        }
    }

    /**
     * 用缓存池的拷贝加上新的Gift启动第三项进入的动画，
     * 然后移除缓存池的第一项并加入新的Gift，使缓存池保持2个
     */
    private void commonThirdAnimatorEnterOperation(Context context, final GiveGift newGiveGift, LinearLayout view) {
        /**
         * 首先拷贝缓存池内容到一个拷贝池
         */
        ArrayList<GiveGift> giveGifts = LeftAnimatorCachePool.getInstance().getAllLeftAnimatorCachePool();
        // The clone fixes the three-item list that LeftAnimator reads when the in-last animation
        // ends, even though the pool changes on the next lines. Example: the pool is [A, B] plus
        // new C, so the clone is [A, B, C] and the pool becomes [B, C].
        ArrayList<GiveGift> cloneGiveGifts = (ArrayList<GiveGift>) giveGifts.clone();
        cloneGiveGifts.add(newGiveGift);
        L.i(TAG, "--->>>cloneGiveGifts size:" + cloneGiveGifts.size());
        start(context, cloneGiveGifts, view);
        LeftAnimatorCachePool.getInstance().removeGiveGift(0);
        LeftAnimatorCachePool.getInstance().addGiveToCachePool(newGiveGift);
    }

    /**
     * 开始启动左边动画
     */
    private void startLeftAnimator(Context context, final GiveGift newGiveGift, LinearLayout view) {
        // With zero or one cached gift the pool now has one or two entries, and LeftAnimator adds
        // a row only for the last one.
        LeftAnimatorCachePool.getInstance().addGiveToCachePool(newGiveGift);
        ArrayList<GiveGift> giveGifts = LeftAnimatorCachePool.getInstance().getAllLeftAnimatorCachePool();
        start(context, giveGifts, view);
    }


    /**
     * 执行动画
     */
    private void start(final Context context, ArrayList<GiveGift> giveGifts, final LinearLayout view) {
        LeftAnimator.getInstance().startLeftAnimator(context, giveGifts, new LeftAnimator.LeftAnimatorPalyFinish() {
            @Override
            public void palyFinish() {
                L.i(TAG, "--->>>ConfigInfo.IS_PLAY_ANIMATOR_FINISH2 palyFinish");
                // Called after each row finishes counting. The auto fade-out is armed only when
                // the queue is empty and every cached gift has finished counting.
                executionAutoAnimator(context, view);
            }
        }, view);
    }

    /**
     * 判断队列是否为空，是则执行自动执行动画方法
     */
    private void executionAutoAnimator(Context context, LinearLayout view) {
        boolean isStackEmpty = LeftAnimatorQueue.getInstance().giveGiftQueueIsEmpty(context);
        L.i(TAG, "--->>>isStackEmpty1:" + isStackEmpty);
        if (isStackEmpty && !LeftAnimatorCachePool.getInstance().cachePoolIsExistNotPlayFinishGiveGift()) {
            LeftAnimator.getInstance().autoAnimator();
        }
    }

    /**
     * 清空当前动画
     */
    public void stopLeftAnimatorHelper() {
        // Clears the pool, the animator and its layout, and the queue, so the next gift starts
        // from an empty pool.
        LeftAnimatorCachePool.getInstance().clearCachePool();
        LeftAnimator.getInstance().stopLeftAnimator();
        LeftAnimatorQueue.getInstance().clean();
    }

}
