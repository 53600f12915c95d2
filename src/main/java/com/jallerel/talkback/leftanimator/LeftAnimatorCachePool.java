/*
 * Holds, in display order, the gifts whose rows are in the left animation layout;
 * LeftAnimatorHelper keeps it at MAX_CACHE entries once filled. Every method that touches the list
 * locks on the list itself. A gift counts as played out when the played count stored on it by
 * LeftAnimator equals its gift_num. For example, gift_num 5 with a count of 5 is finished, while a
 * count of 3 is not.
 */
package com.jallerel.talkback.leftanimator;

import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class LeftAnimatorCachePool {

    private static final String TAG = LeftAnimatorCachePool.class.getSimpleName();

    public static LeftAnimatorCachePool getInstance() {
        return InnerLeftAnimatorCachePool.leftAnimatorCachePool;
    }

    public static class InnerLeftAnimatorCachePool {
        static final LeftAnimatorCachePool leftAnimatorCachePool = new LeftAnimatorCachePool();
    }

    private ArrayList<GiveGift> cachePoolList = new ArrayList<>();

    /**
     * 获取缓存池大小
     */
    public int getCacheGiveGiftSize() {
        synchronized (cachePoolList) {
            return cachePoolList != null ? cachePoolList.size() : 0;
        }
    }

    /**
     * 根据位置获取相应的Gift对象
     */
    public GiveGift getCacheGiveGiftByPosition(int position) {
        synchronized (cachePoolList) {
            if (cachePoolList != null) {
                L.i(TAG, "--->>>cachePoolList size:" + cachePoolList.size() + ",position:" + position);
                for (GiveGift giveGift : cachePoolList) {
                    L.i(TAG, "--->>>giveGift:" + giveGift.getGift_num()
                            + ",getGift_name:" + giveGift.getGift_name()
                            + ",getGift_residue_play_num:" + giveGift.getGift_residue_play_num());
                }

                // An out-of-range position throws IndexOutOfBoundsException instead of returning
                // null.
                return cachePoolList.get(position);
            }
            return null;
        }
    }

    /**
     * Returns the live list, not a copy, so later changes through the pool show up in the caller's
     * reference. LeftAnimatorHelper clones it where it needs a fixed snapshot.
     */
    public ArrayList<GiveGift> getAllLeftAnimatorCachePool() {
        synchronized (cachePoolList) {
            return cachePoolList;
        }
    }

    /**
     * 判断是否存在已播放完成的元素
     */
    public boolean cachePoolIsExistPlayFinishGiveGift() {
        synchronized (cachePoolList) {
            for (GiveGift giveGift : cachePoolList) {
                // True as soon as any one cached gift has its count equal to gift_num; an empty
                // pool gives false.
                if (giveGift.getGift_num() == giveGift.getGift_residue_play_num()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 判断是否存在没播放完成的元素
     */
    public boolean cachePoolIsExistNotPlayFinishGiveGift() {
        synchronized (cachePoolList) {
            for (GiveGift giveGift : cachePoolList) {
                if (giveGift.getGift_num() != giveGift.getGift_residue_play_num()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Does not lock, because it reads only the gift passed in; a null gift counts as not finished.
     */
    public boolean giveGiftIsPlayFinish(GiveGift giveGift) {
        if (giveGift != null) {
            int giftResidueNum = giveGift.getGift_residue_play_num();
            L.i(TAG, "--->>>giftResidueNum:" + giftResidueNum);
            if (giftResidueNum == giveGift.getGift_num()) {
                return true;
            }
        }
        return false;
    }

    public void removeGiveGift(int position) {
        synchronized (cachePoolList) {
            if (cachePoolList != null) {
                // Out-of-range positions are ignored: on an empty pool, removing position 0 does
                // nothing.
                if (cachePoolList.size() >= position + 1) {
                    cachePoolList.remove(position);
                }
            }
        }
    }

    public void removeGiveGift(GiveGift giveGift) {
        synchronized (cachePoolList) {
            // Matching uses equals, and only the first matching entry is removed.
            if (cachePoolList != null && cachePoolList.contains(giveGift)) {
                cachePoolList.remove(giveGift);
            }
        }
    }

    /**
     * 增加GiveGift对象到缓存池
     */
    public void addGiveToCachePool(GiveGift giveGift) {
        synchronized (cachePoolList) {
            if (giveGift != null) {
                cachePoolList.add(giveGift);
                L.i(TAG, "--->>>addGiveToCachePool size:" + cachePoolList.size());
            }
        }
    }

    /**
     * 判断缓存池是否已经满
     */
    public boolean isCachePoolFull() {
        synchronized (cachePoolList) {
            // Full means exactly MAX_CACHE entries.
            return cachePoolList != null && cachePoolList.size() == LeftAnimatorHelper.MAX_CACHE;
        }
    }

    public void clearCachePool() {
        synchronized (cachePoolList) {
            cachePoolList.clear();
        }
    }
}
