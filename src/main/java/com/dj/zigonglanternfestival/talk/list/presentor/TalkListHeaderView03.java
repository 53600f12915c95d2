/*
 * Drives a three-tab filter header that is already inflated in the activity's layout. Each tab has
 * a label and an indicator image. A tap resets all labels to gray and hides all indicators. It
 * then colors the tapped label orange, shows that tab's indicator, and passes the tab's code
 * ("107", "108" or "109") to the presenter. The constructor binds the views before it registers
 * this object as the click listener. It also hides the reward container when showMyReward is true.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个item的头布局
 */
public class TalkListHeaderView03 implements View.OnClickListener {

	private final static String TAG = TalkListHeaderView03.class.getSimpleName();

	private LinearLayout id_reward_father_2l;
    private RelativeLayout rl_topic_header_a2l;
    private RelativeLayout rl_topic_header_a22;
    private RelativeLayout rl_topic_header_a23;

    private TextView tv_topic_header_a2l;
    private TextView tv_topic_header_a22;
    private TextView tv_topic_header_a23;

    private ImageView iv_topic_header_a21;
    private ImageView iv_topic_header_a22;
    private ImageView iv_topic_header_a23;

    /**
     * The two lists are index-aligned: entry i of each belongs to the same tab. setfor reads both
     * with the same index, so they must be filled in the same order and to the same size.
     */
    private List<TextView> mTextViews = new ArrayList<TextView>();
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private Activity activity;
	private TalkListHeaderPensentor pensentor;
	private boolean showMyReward;

    public TalkListHeaderView03(Activity activity, TalkListHeaderPensentor pensentor, boolean showMyReward) {
    	super();
    	this.activity = activity;
    	this.pensentor = pensentor;
    	this.showMyReward = showMyReward;
    	// The views must be bound before listeners are registered, and the activity field must be
    	// set before initView looks up the reward container.
    	initView(activity);
		setLinearLayoutOnClick();
    }

    private void initView(Activity activity) {
        rl_topic_header_a2l = (RelativeLayout) activity.findViewById(R.id.rl_topic_header_a2l);
        rl_topic_header_a22 = (RelativeLayout) activity.findViewById(R.id.rl_topic_header_a22);
        rl_topic_header_a23 = (RelativeLayout) activity.findViewById(R.id.rl_topic_header_a23);

        tv_topic_header_a2l = (TextView) activity.findViewById(R.id.tv_topic_header_a2l);
        tv_topic_header_a22 = (TextView) activity.findViewById(R.id.tv_topic_header_a22);
        tv_topic_header_a23 = (TextView) activity.findViewById(R.id.tv_topic_header_a23);

        iv_topic_header_a21 = (ImageView) activity.findViewById(R.id.iv_topic_header_a21);
        iv_topic_header_a22 = (ImageView) activity.findViewById(R.id.iv_topic_header_a22);
        iv_topic_header_a23 = (ImageView) activity.findViewById(R.id.iv_topic_header_a23);

        mTextViews.add(tv_topic_header_a2l);
        mTextViews.add(tv_topic_header_a22);
        mTextViews.add(tv_topic_header_a23);

        mImageViews.add(iv_topic_header_a21);
        mImageViews.add(iv_topic_header_a22);
        mImageViews.add(iv_topic_header_a23);

		setHeaderViewVisible(showMyReward);
    }

	private void setfor() {
		int grayColor;
		grayColor = activity.getResources().getColor(R.color.gary);
		//设置灰色
		for (int i = 0; i < mTextViews.size(); i++) {
			TextView textView = mTextViews.get(i);
			ImageView imageView = mImageViews.get(i);
			textView.setTextColor(grayColor);
			// INVISIBLE rather than GONE keeps each indicator's space, so the tab layout does not
			// shift when the selection moves.
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	private void setHeaderViewVisible(boolean showMyReward) {
		id_reward_father_2l = (LinearLayout) activity.findViewById(R.id.id_reward_father_2l);
		// When true, the whole reward container is collapsed with GONE, so it takes no space.
		if (showMyReward) {
			id_reward_father_2l.setVisibility(View.GONE);
		} else {
			id_reward_father_2l.setVisibility(View.VISIBLE);
		}
	}

	private void setLinearLayoutOnClick() {
		rl_topic_header_a2l.setOnClickListener(this);
		rl_topic_header_a22.setOnClickListener(this);
		rl_topic_header_a23.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int orange;
		orange = activity.getResources().getColor(R.color.orange_boder);
		// Reset first, then highlight, so only the tapped tab ends up orange with a visible
		// indicator.
		setfor();
		switch (v.getId()) {
		case R.id.rl_topic_header_a2l:
			tv_topic_header_a2l.setTextColor(orange);
			iv_topic_header_a21.setVisibility(View.VISIBLE);
			// The tab codes are passed as strings. When the presenter is null, only the visuals
			// change.
			if(pensentor!=null){
				pensentor.onSelectReward("107");
			}
			break;
		case R.id.rl_topic_header_a22:
			tv_topic_header_a22.setTextColor(orange);
			iv_topic_header_a22.setVisibility(View.VISIBLE);
			if (pensentor != null) {
				pensentor.onSelectReward("108");
			}
			break;
		case R.id.rl_topic_header_a23:
			tv_topic_header_a23.setTextColor(orange);
			iv_topic_header_a23.setVisibility(View.VISIBLE);
			if (pensentor != null) {
				pensentor.onSelectReward("109");
			}
			break;
		default:
			break;
		}
	}
}
