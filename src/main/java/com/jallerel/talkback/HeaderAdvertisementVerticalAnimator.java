/*
 * Scrolls a vertical strip of advertisement items inside a LinearLayout found in the given header
 * view, moving up one item per cycle. startVerticalAnimator with isRestart true builds one child
 * view per GGList plus a copy of the first item at the end, then slides the strip's translationY
 * by one item height. When a slide ends, a Handler message arrives five seconds later, bumps
 * currentPosition and starts the next slide. The constructor only stores the data and finds the
 * container, so the first start call must pass true or the strip has no children.
 * restartVerticalAnimator swaps in new data and rebuilds, and clearAnimator stops both the
 * animation and any pending messages.
 */
package com.jallerel.talkback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.BaseWebViewUtils;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;
import com.dj.zigonglanternfestival.utils.TimeUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class HeaderAdvertisementVerticalAnimator {
	
	private static final String TAG=HeaderAdvertisementVerticalAnimator.class.getSimpleName();
	private static final int WHAT_ANIMATOR=1001;//动画标识
	private static final int ANIMATOR_TIME=1000;//每次滚动的动画时长
	private ObjectAnimator objectAnimator;
	private static final int FRIST_ITEM=1;
	private Context context;
	private ArrayList<GGList> datas;
	private int currentPosition;
	private LinearLayout id_vertical_advertisement_animator_ll;
	/**
	 * Pixel height of one item slot, read from a dimension resource; the strip height and each
	 * scroll step are multiples of it.
	 */
	private int ANIMATOR_VIEW_LINNER_LAYOUT_HEIGHT;//动画view中父容器的高度
	private onLayoutClickListener onLayoutClickListener;
	public void setOnLayoutClickListener(
			onLayoutClickListener onLayoutClickListener) {
		this.onLayoutClickListener = onLayoutClickListener;
	}
	/**
	 * Receives the data index of the item whose title was tapped.
	 */
	public interface onLayoutClickListener{
		public void onLayoutClick(int postion);
	}
	
	public HeaderAdvertisementVerticalAnimator(Context context, ArrayList<GGList> datas2, ViewGroup vg) {
		initData(context,datas2);
		initView(vg);
	}
	
	private void initData(Context context, ArrayList<GGList> datas2) {
		this.context=context;
		this.datas=datas2;
		ANIMATOR_VIEW_LINNER_LAYOUT_HEIGHT=(int) context.getResources().getDimension(R.dimen.channel_topic_left_height60);

	}
	
	private void initView(ViewGroup vg) {
		id_vertical_advertisement_animator_ll=(LinearLayout)vg.findViewById(R.id.id_vertical_advertisement_animator_ll);
		
	}

	/**
	 * Bound to the looper of the thread that builds this object; each message adds one to the
	 * position and runs the next step without rebuilding the views.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_ANIMATOR:
				currentPosition++;
				startVerticalAnimator(currentPosition,false);
				break;

			}
		};
	};
	
	/**
	 * 初始化轮播布局数据
	 */
	private void initVerticalAnimatorView(){
		setViewLayout();
		for(int i=0;i<datas.size();i++){
			int position=i;//当前数组的位置传入到point中便于点击以后跳转到相应url界面
			View view=getAnimatorView(position,datas.get(i));
			if(view!=null){
				id_vertical_advertisement_animator_ll.addView(view);
			}
		}
		//最后add最开始的一个资讯item
		addEndView();
	}
	
	/**
	 * 在最后添加第一个数据view
	 */
	private void addEndView() {
		//最后的item是数组数据中的第0位的数据
		View view=getAnimatorView(0,datas.get(0)); 
		if(view!=null){
			id_vertical_advertisement_animator_ll.addView(view);//直接放在底部容器里
		}
	}

	/**
	 * 重新设置linnerLayout的布局位置和高度
	 */
	private void setViewLayout() {
		// For 3 items and slot height h the strip is 4h tall, holding items 0, 1 and 2, then the
		// copy of item 0.
		int layout_height=ANIMATOR_VIEW_LINNER_LAYOUT_HEIGHT*(datas.size()+FRIST_ITEM);//这里+1是因为最开始的一个item是在数据的最后以便视觉上的无缝连接，所以手动加上
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_height);
		id_vertical_advertisement_animator_ll.setLayoutParams(params);
		id_vertical_advertisement_animator_ll.removeAllViews();//重构之前先把top布局里面已经存在的view移除
	}


	/**
	 * 咨询View
	 * @return 
	 */
	private View getAnimatorView(final int position,GGList ggList) {
		
		LinearLayout id_vertical_advertisement_animator_father_ll=null;
		
		// A null result makes callers skip the item, so nothing is added when ActivityUtils
		// reports the activity as finished.
		if(ActivityUtils.activityIsFinish(context)){
				return id_vertical_advertisement_animator_father_ll;
		}
		String time=ggList.getCreate_ts();
		String title=ggList.getTitle();
		String content=ggList.getContent();
		String timer= TimeUtils.convertDateStrToStr(time);
		String imageUrl=ggList.getImg_url();
		ggList.getHt_id();
		String type = ggList.getMoveType();
		ggList.getType();
		final String wapUrl=ggList.getWap_link();
		L.d(TAG,"wapUrl "+wapUrl);

		// The context is cast to Activity for inflation, so it must be an Activity.
		ViewGroup childView=(ViewGroup)((Activity)context).getLayoutInflater().inflate(R.layout.talk_advertisement_vertical_animator_image, null);
		id_vertical_advertisement_animator_father_ll=(LinearLayout)childView.findViewById(R.id.id_vertical_advertisement_animator_father_ll);
		
		//父layout加载完毕以后再进行数据的赋值
		TextView id_vertical_advertisement_animator_title = (TextView)childView.findViewById(R.id.id_vertical_advertisement_animator_title);//标题
		TextView id_vertical_advertisement_animator_tv = (TextView)childView.findViewById(R.id.id_vertical_advertisement_animator_tv);//内容
		TextView text_time = (TextView)childView.findViewById(R.id.text_time);//发布时间
		ImageView id_topic_head_iv = (ImageView)childView.findViewById(R.id.id_topic_head_iv);//图片
		ImageView id_topic_head_tag = (ImageView)childView.findViewById(R.id.id_topic_head_tag);//标题是否是广告标识
		// An empty type hides both image and tag; "1" shows only the image, "2" shows both, and
		// any other value shows the image and leaves the tag as inflated.
		if(!TextUtils.isEmpty(type)) {
			id_topic_head_iv.setVisibility(View.VISIBLE);
			if(type.equals("1")) {
				id_topic_head_tag.setVisibility(View.GONE);
			}else if(type.equals("2")) {
				id_topic_head_tag.setVisibility(View.VISIBLE);
			}
		}else {
			id_topic_head_tag.setVisibility(View.GONE);
			id_topic_head_iv.setVisibility(View.GONE);
		}
		//这行代码是设置时间右对齐
		text_time.setGravity(Gravity.RIGHT);
		
		//设置子view需要展示的数据
		text_time.setText(timer);
		id_vertical_advertisement_animator_title.setText(title);
		//textView添加点击监听
		id_vertical_advertisement_animator_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title has its own click listener, so a title tap reaches only this callback
				// and not the item's web-link handler below.
				if(onLayoutClickListener!=null){
					onLayoutClickListener.onLayoutClick(position);
				}
			}
		});
		id_vertical_advertisement_animator_tv.setText(content);
		GlideImageLoaderUtils.squareNoPandaImageLoader(context,imageUrl,id_topic_head_iv);
		// A view that still has a parent cannot be added to another ViewGroup, so the item root is
		// detached from its inflated wrapper before it is returned.
		childView.removeView(id_vertical_advertisement_animator_father_ll);//要先从inflate中拿到父容器的引用，然后把这个父容器移除，这样点击事件才有效
		//当点击每个子view的时候跳转对应的界面
		id_vertical_advertisement_animator_father_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "wapUrl2 "+wapUrl);
				BaseWebViewUtils.startCommonBaseWebViewActivity(context, wapUrl);
			}
		});
		
		return id_vertical_advertisement_animator_father_ll;
	}

	
	/**
	 * 开启动画
	 * @param currentPosition
	 * @param isRestart 判断是否是重启动画，如果是重启动画的，就需要强制刷新一下视图布局
	 */
	public void startVerticalAnimator(int currentPosition,boolean isRestart) {
		// Null or empty data builds nothing and schedules no further step.
		if(datas!=null&&datas.size()>0){
			
			//当不是刷新的话，就不需要重新设置视图的布局了
			if(isRestart){
				initVerticalAnimatorView();
			}
			int tempCurrenPosition=resetCurrentPosition(currentPosition);
			this.currentPosition=tempCurrenPosition;
			// Trace with 3 items and slot height h: position 1 slides from -h to -2h, showing item
			// 2. Position 2 slides from -2h to -3h, onto the copy of item 0. The handler then
			// passes 3, which folds to 0, so the strip slides from 0 to -h, starting from the real
			// item 0, which looks the same as the copy.
			float starValue=-tempCurrenPosition*ANIMATOR_VIEW_LINNER_LAYOUT_HEIGHT;
			float endValue=-tempCurrenPosition*ANIMATOR_VIEW_LINNER_LAYOUT_HEIGHT+(-ANIMATOR_VIEW_LINNER_LAYOUT_HEIGHT);
			
			objectAnimator=ObjectAnimator.ofFloat(id_vertical_advertisement_animator_ll, "TranslationY", starValue,endValue);
			objectAnimator.setDuration(ANIMATOR_TIME);
			objectAnimator.start();
			objectAnimator.setInterpolator(new AccelerateInterpolator());
			objectAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					// Each step is one second of sliding followed by a 5000 ms pause before the
					// next message.
					handler.sendEmptyMessageDelayed(WHAT_ANIMATOR, 5000);//当这一个动画结束以后获取下一个数据view进行滚动
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}
			});
			
		}
	}

	/**
	 * 滚动重置
	 * @param frist_item
	 * @param newDatas
	 */
	public void restartVerticalAnimator(int frist_item,ArrayList<GGList> newDatas){
		//刷新数据
		this.datas=newDatas;
		// Dropping queued steps first stops an old message from advancing the rebuilt strip.
		if(handler.hasMessages(WHAT_ANIMATOR)){
			handler.removeMessages(WHAT_ANIMATOR);
		}
		//清除滚动
		clearAnimator();
		//从第一个数据开始显示
		startVerticalAnimator(frist_item,true);
	}
	
	/**
	 * 重置起始位置
	 * @param currentItem
	 * @return
	 */
	private int resetCurrentPosition(int currentItem) {
		// Only an index equal to size wraps to 0; since the handler adds one per step, a start
		// within 0..size never passes it.
		int size=datas.size();
		if(currentItem==size){
			currentItem=0;
		}
		return currentItem;
	}
	
	/**
	 * 清除动画
	 */
	public void clearAnimator(){
		// Stops the animator only while it runs; the handler cleanup then clears every queued
		// message, including the next scroll step.
		if(objectAnimator!=null&&objectAnimator.isRunning()){
			objectAnimator.clearAllAnimations();	
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		
	}
}
