/*
 * Drives a two-tab filter header that is already inflated in the activity's layout. The
 * constructor looks up the views, then hides or shows the reward container, then registers this
 * object as the click listener. A tap first resets both tab labels to gray and then colors the
 * tapped one orange. It then passes a filter code to the presenter: an empty string for the first
 * tab, "106" for the second. The code sets no tab as selected at start.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两个item的头布局
 */
public class TalkListHeaderView02 implements View.OnClickListener {

	private final static String TAG = TalkListHeaderView02.class.getSimpleName();

	private Activity activity;
	private TalkListHeaderPensentor pensentor;
	private boolean showMyReward;
	private LinearLayout id_reward_father_ll;
    private LinearLayout ll_topic_header_all;
    private LinearLayout ll_topic_header_talk_reward;

    private TextView ll_topic_header_all_text;
    private TextView ll_topic_header_talk_reward_text;

    private List<TextView> mTextViews = new ArrayList<>();

    public TalkListHeaderView02(Activity activity, TalkListHeaderPensentor pensentor, boolean showMyReward) {
    	super();
    	this.activity = activity;
    	this.pensentor = pensentor;
    	this.showMyReward = showMyReward;
    	// The activity field is assigned above, and initView needs it. Listeners are registered
    	// only after the views exist.
    	initView(activity);
		setLinearLayoutOnClick();
    }

    private void initView(Activity activity) {
        ll_topic_header_all = (LinearLayout) activity.findViewById(R.id.ll_topic_header_all);
        ll_topic_header_talk_reward = (LinearLayout) activity.findViewById(R.id.ll_topic_header_talk_reward);

        ll_topic_header_all_text = (TextView) activity.findViewById(R.id.ll_topic_header_all_text);
        ll_topic_header_talk_reward_text = (TextView) activity.findViewById(R.id.ll_topic_header_talk_reward_text);

        mTextViews.add(ll_topic_header_all_text);
        mTextViews.add(ll_topic_header_talk_reward_text);

		// Here showMyReward true means the reward container is hidden, not shown.
		setHeaderViewVisible(showMyReward);
    }

	private void setfor() {
		int grayColor;
		grayColor = activity.getResources().getColor(R.color.gary);
		// Every tab is reset, so at most one tab stays highlighted after onClick colors the tapped
		// one.
		for (int i = 0; i < mTextViews.size(); i++) {
			TextView textView = mTextViews.get(i);
			textView.setTextColor(grayColor);
		}
	}

	private void setHeaderViewVisible(boolean showMyReward){
		id_reward_father_ll = (LinearLayout) activity.findViewById(R.id.id_reward_father_ll);
		if(showMyReward){
			id_reward_father_ll.setVisibility(View.GONE);
		}else{
			id_reward_father_ll.setVisibility(View.VISIBLE);
		}
	}

	private void setLinearLayoutOnClick(){
		ll_topic_header_all.setOnClickListener(this);
		ll_topic_header_talk_reward.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int orange;
		orange = activity.getResources().getColor(R.color.orange_boder);
		// The reset must come before the highlight below, or the reset would gray out the tapped
		// tab as well.
		setfor();
		switch (v.getId()) {
		case R.id.ll_topic_header_all:
			ll_topic_header_all_text.setTextColor(orange);
			// A null presenter still lets the colors change, but nothing is asked to reload.
			if(pensentor!=null){
				pensentor.onSelectReward("");
			}
			break;
		case R.id.ll_topic_header_talk_reward:
			ll_topic_header_talk_reward_text.setTextColor(orange);
			if(pensentor!=null){
				pensentor.onSelectReward("106");
			}
			break;
		default:
			break;
		}
	}
}
