package com.dj.zigonglanternfestival.question.reward.holder;

public interface PublishRewardPensentor {
    void onSetMustPosition(String mustPosition);

    void onChangeCanRuestionReward(String canQuestionReward);

    void onSetTitle(String title);
}
