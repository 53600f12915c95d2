/*
 * Keeps one process-wide first-in first-out queue of GiveGift items, reached through getInstance,
 * which creates it lazily on the first call through holder-class loading. Producers call
 * addGiveGiftToQueue, consumers check giveGiftQueueIsEmpty and then pollGiveGiftByQueue, and clear
 * drops everything. Each method locks on the queue object, so the size or emptiness it logs
 * matches the operation it just performed.
 */
package com.jallerel.talkback.leftanimator;

import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RecordServerAllLeftAnimatorQueue {

    private static final String TAG = RecordServerAllLeftAnimatorQueue.class.getSimpleName();

    public static class InnerRecordServerAllLeftAnimatorQueue {

        /**
         * Built when the holder class is first loaded, which is the first getInstance call; JVM
         * class initialization makes this single creation thread-safe without extra locking.
         */
        static final RecordServerAllLeftAnimatorQueue LEFT_ANIMATOR_QUEUE = new RecordServerAllLeftAnimatorQueue();
    }

    public static RecordServerAllLeftAnimatorQueue getInstance() {

        return InnerRecordServerAllLeftAnimatorQueue.LEFT_ANIMATOR_QUEUE;
    }

    public ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue<GiveGift>();

    public void addGiveGiftToQueue(GiveGift giveGift) {

        synchronized (querue) {

            // A null gift is ignored rather than queued; ConcurrentLinkedQueue would throw on a
            // null element anyway.
            if (giveGift != null) {

                querue.add(giveGift);

                L.i(TAG,"--->>>addGiveGiftToQueue querue size:" + querue.size());
            }
        }
    }

    public GiveGift pollGiveGiftByQueue() {

        synchronized (querue) {

            // poll returns null when the queue is empty, so callers get null instead of an
            // exception.
            GiveGift giveGift = (GiveGift) querue.poll();

            L.i(TAG,"--->>>pollGiveGiftByQueue querue:" + querue.size());

            return giveGift;
        }
    }

    public boolean giveGiftQueueIsEmpty() {

        synchronized (querue) {

            boolean isEmpty = querue.isEmpty();

            L.i(TAG,"--->>>giveGiftQueueIsEmpty isEmpty:" + isEmpty);

            return isEmpty;
        }
    }

    public void clear(){

        synchronized (querue){

            querue.clear();
        }
    }
}
