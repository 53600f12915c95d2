/*
 * A first-in first-out queue of gifts that had to leave the screen before finishing their count.
 * LeftAnimatorHelper adds to it and polls from it. Each gift carries its played count, so it can
 * resume where it stopped.
 */
package com.jallerel.talkback.leftanimator;

import android.content.Context;

import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LeftAnimatorQueue {

    private static final String TAG = LeftAnimatorQueue.class.getSimpleName();
    /**
     * Raw ConcurrentLinkedQueue; every access here also locks on the queue object itself.
     */
    public ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue();

    public static LeftAnimatorQueue getInstance() {
        return InnerLeftAnimatorQueue.LEFT_ANIMATOR_QUEUE;
    }

    public static class InnerLeftAnimatorQueue {
        static final LeftAnimatorQueue LEFT_ANIMATOR_QUEUE = new LeftAnimatorQueue();
    }

    /**
     * 添加GiveGift 到本地队列
     */
    public void addGiveGiftToQueue(Context context, GiveGift giveGift) {
        synchronized (querue) {
            if (giveGift != null) {
                // Null gifts are skipped, since ConcurrentLinkedQueue rejects null elements.
                querue.add(giveGift);
                L.i(TAG, "--->>>addGiveGiftToQueue querue size:" + querue.size());
            }
        }
    }

    /**
     * 获取并移除队列头部的GiveGift
     */
    public GiveGift pollGiveGiftByQueue(Context context) {
        synchronized (querue) {
            // Returns null when the queue is empty, which prepareAnimatorHelper treats as nothing
            // to resume.
            GiveGift giveGift = (GiveGift) querue.poll();
            L.i(TAG, "--->>>pollGiveGiftByQueue querue:" + querue.size());
            return giveGift;
        }
    }

    /**
     * 判断队列是否为空
     */
    public boolean giveGiftQueueIsEmpty(Context context) {
        synchronized (querue) {
            boolean isEmpty = querue.isEmpty();
            L.i(TAG, "--->>>giveGiftQueueIsEmpty isEmpty:" + isEmpty);
            return isEmpty;
        }
    }

    public void clean() {
        synchronized (querue) {
            querue.clear();
        }
    }
}
