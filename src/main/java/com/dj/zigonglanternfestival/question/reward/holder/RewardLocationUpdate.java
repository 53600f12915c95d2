/*
 * Decides whether a reward type needs a fixed position. isMustPositionUpdate finds the first
 * Reward whose name equals the given name and passes its type to isMustPositionUpdateByType, which
 * accepts only "2" and "4".
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;

import java.util.List;

public class RewardLocationUpdate {

    /**
     * 判断是否需要修改位置
     *
     * @param mRewardList
     * @return
     */
    public static boolean isMustPositionUpdate(RewardList mRewardList, String name) {
        // Returns false for a null list, no name match, or an empty type. name must be non-null,
        // because it is the receiver of equals.
        if (mRewardList != null) {
            List<Reward> list = mRewardList.getList();
            if (list != null) {
                Reward currentReward = null;
                for (Reward bottomPopWindowEntity : list) {
                    if (name.equals(bottomPopWindowEntity.getName())) {
                        currentReward = bottomPopWindowEntity;
                        break;
                    }
                }
                if (currentReward != null && !TextUtils.isEmpty(currentReward.getType())) {
                    return isMustPositionUpdateByType(currentReward.getType());
                }
            }
        }
        return false;
    }

    /**
     * 检查时候是必现
     *
     * @param type
     * @return
     */
    public static boolean isMustPositionUpdateByType(String type) {
        if (!TextUtils.isEmpty(type)
                && (type.equals("2") || type.equals("4"))) {
            return true;
        }
        return false;
    }
}
