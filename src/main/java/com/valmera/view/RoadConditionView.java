/*
 * Draws a horizontal route bar whose coloured segments are sized by each segment's share of the
 * total route length, and places a location icon and avatar icons on it. setRoadCondition must run
 * first: it stores the total length in roadDistance, which setMyLocation, setJamLocation and
 * getRoadConditionState all use to scale a distance to pixels or a threshold. Pixel offsets come
 * from getMWidth and are measured from the bar's right end, so distance 0 maps to the full width
 * and larger distances sit further left. Clicks on the drag button and on avatar icons go out
 * through the two listener interfaces.
 */
package com.valmera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmera.info.JamInfoEntity;
import com.valmera.myview.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

import java.util.List;

public class RoadConditionView extends LinearLayout {
    private static final String TAG = RoadConditionView.class.getSimpleName();
    /**
     * Set through setOnClickLineLstener; while null, drag-button clicks do nothing.
     */
    private onClickLineLstener mOnClickLineLstener;

    public void setOnClickLineLstener(onClickLineLstener on) {
        mOnClickLineLstener = on;
    }

    Context context;
    View mView;
    ImageView imLocation;
    ImageView iv_head_drag_button;
    TextView tv_location;
    LinearLayout llRoadCondition;
    RelativeLayout ll_father;
    /**
     * Sum of all segment distances from the last setRoadCondition call; stays 0 until then, and
     * setJamLocation adds no icons while it is 0.
     */
    int roadDistance = 0;
    /**
     * Holds the last result of getMWidth, which recomputes it on every call.
     */
    int width = 0;

    public RoadConditionView(Context context) {
        this(context, null);
    }

    public RoadConditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoadConditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so getFatherViewHeight
        // measures the whole component.
        mView = LayoutInflater.from(context).inflate(R.layout.road_condition_base_layout, this, true);
        imLocation = (ImageView) findViewById(R.id.im_location_);
        iv_head_drag_button = (ImageView) findViewById(R.id.iv_head_drag_button);
        tv_location = (TextView) findViewById(R.id.tv_location);
        llRoadCondition = (LinearLayout) findViewById(R.id.ll_road_condition);
        ll_father = (RelativeLayout) findViewById(R.id.ll_father);
        iv_head_drag_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickLineLstener != null) {
                    mOnClickLineLstener.clickLine();
                }
            }
        });
    }

    public void setRoadCondition(List<RoadConditionBean> listRoad) {
        Log.i(TAG, "--->>>listRoad size:" + (listRoad != null ? listRoad.size() : "null"));
        // Clearing the old bars and resetting the total makes each call replace the route instead
        // of appending to it.
        llRoadCondition.removeAllViews();
        roadDistance = 0;
        // The total must be known before any segment width can be derived, hence a separate first
        // pass.
        for (int i = 0; i < listRoad.size(); i++) {
            roadDistance = roadDistance + listRoad.get(i).getDistance();
        }
        for (int i = 0; i < listRoad.size(); i++) {
            RoadConditionBean bean = listRoad.get(i);
            Log.i(TAG, "--->>>bean:" + bean.toString());
            View view=new View(getContext());
            // Width is the segment's share of the bar, e.g. bar 300 px with distances 100 and 200
            // gives 100 px and 200 px; integer division truncates, so the pieces can sum to a few
            // pixels less than the bar.
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(getMWidth()*bean.getDistance()/roadDistance, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            // Each of the four known state strings gets its own colour; any other state, including
            // an empty one, is drawn blue.
            if(bean.getState().equals("畅通")) {
                view.setBackgroundColor(Color.GREEN);
            }else if(bean.getState().equals("缓行")) {
                view.setBackgroundColor(Color.YELLOW);
            }else if(bean.getState().equals("拥堵")) {
                view.setBackgroundColor(Color.RED);
            }else if(bean.getState().equals("严重拥堵")) {
                view.setBackgroundColor(Color.parseColor("#990033"));
            }else {
                view.setBackgroundColor(Color.parseColor("#537edc"));
            }
            llRoadCondition.addView(view);
        }
    }

    public void setMyLocation(int locationDistance) {
        // A distance past the route end is clamped to roadDistance - 1, e.g. total 1000 and input
        // 1500 become 999, giving a left margin of 300*1/1000 = 0 on a 300 px bar.
        if(locationDistance>roadDistance-1){
            locationDistance = roadDistance - 1;
        }
        Log.d(TAG, "getMWidth  setMyLocation  11= " + locationDistance + " ,roadDistance:= " + roadDistance);
        // A negative distance shows the text label instead of the icon; getDeviatingHeight only
        // reports a height in that state.
        if (locationDistance < 0) {
            tv_location.setVisibility(VISIBLE);
            imLocation.setVisibility(GONE);
        } else {
            tv_location.setVisibility(GONE);
            imLocation.setVisibility(VISIBLE);
            // The cast requires imLocation's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imLocation.getLayoutParams();
            if (layoutParams != null) {
                // Example: bar 300 px, total 1000, distance 250 gives 300*750/1000 = 225 px.
                layoutParams.leftMargin = getMWidth() * (roadDistance - locationDistance) / roadDistance;
                Log.d(TAG, "getMWidth  setMyLocation  22= " + getMWidth() * (roadDistance - locationDistance) / roadDistance);
                imLocation.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Returns 0 while the label is hidden; otherwise the label's unconstrained measured height
     * plus 1 dp.
     */
    public int getDeviatingHeight() {
        int h= 0;
        //当tv_location显示时，才知道偏离道路时的图标高度
        if (tv_location.getVisibility() == View.VISIBLE) {
            // UNSPECIFIED specs let the label report its natural size even before the view has
            // been laid out.
            int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            h = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tv_location.measure(w, h);
            h = tv_location.getMeasuredHeight()+AndroidUtil.dip2px(getContext(),1);
        }
        return h;
    }

    //小人标志
    public void setJamLocation(List<Integer> locationDistance, List<JamInfoEntity> list_JamInfo,final onClickJamLstener mOnClickJamLstener) {
        // Old icons are cleared on every call. If either list is empty or no route is set, the
        // container is left empty but its visibility is unchanged.
        ll_father.removeAllViews();
        if (locationDistance != null && locationDistance.size() > 0 && list_JamInfo != null && list_JamInfo.size() > 0 && roadDistance > 0) {
            for (int i = 0; i < locationDistance.size(); i++) {
                // Copied into a final local so each click listener reports its own index.
                final int currentPosiont = i;
                int mLocationDsicate = locationDistance.get(i);
                // The two lists are read by the same index, so list_JamInfo needs an entry for
                // every index of locationDistance.
                String us_HeadImg = list_JamInfo.get(i).getTx();

                //如果超出较显示距离，就显示在最后
                if(mLocationDsicate>roadDistance-1){
                    mLocationDsicate = roadDistance - 1;
                }
                Log.i(TAG, "setJamLocation --> distance = " + mLocationDsicate + " , roadDistance= " + roadDistance);
                ll_father.setVisibility(VISIBLE);
                //小人
                View view = LayoutInflater.from(context).inflate(R.layout.other_lacation, null);
                CircleImageView im_head = (CircleImageView) view.findViewById(R.id.image_head);
                // Loads the avatar as a bitmap, caching it on disk under all strategies.
                Glide.with(context).load(us_HeadImg).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(im_head);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (layoutParams != null) {
                    layoutParams.leftMargin = getMWidth() * (roadDistance - mLocationDsicate) / roadDistance;
                    // Caps the margin at the bar width minus 5 dp so an icon at distance 0 still
                    // starts inside the bar instead of past its right edge.
                    if(layoutParams.leftMargin >getMWidth()-AndroidUtil.dip2px(context,5)){
                        layoutParams.leftMargin = getMWidth()-AndroidUtil.dip2px(context,5);
                    }
                    Log.i(TAG, "setJamLocation --> leftMargin = " + layoutParams.leftMargin);
                    view.setLayoutParams(layoutParams);
                    ll_father.addView(view);
                }
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickJamLstener!=null){
                            mOnClickJamLstener.clickPosition(currentPosiont);
                        }
                    }
                });
            }
        }
    }

    public interface onClickLineLstener {
        void clickLine();
    }
    public interface onClickJamLstener {
        void clickPosition(int position);
    }

    /**
     * Bar width minus 15 dp; before layout the measured width is 0, so measure(0, 0), which is an
     * UNSPECIFIED spec of size 0, is used to get a natural width instead.
     */
    public int getMWidth() {
        width = llRoadCondition.getMeasuredWidth()- AndroidUtil.dip2px(context,15);
        Log.i(TAG, "k_test getMWidth() 00 " + " width = " + width);
        if (width <= 0) {
            llRoadCondition.measure(0, 0);
            width = llRoadCondition.getMeasuredWidth()- AndroidUtil.dip2px(context,15);
            Log.i(TAG, "k_test getMWidth() 11 " + " width = " + width);
        }
        return width;
    }

    /**
     * Measures the whole component with no size limits and returns its natural height.
     */
    public int getFatherViewHeight(){
        int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mView.measure(w, h);
        return mView.getMeasuredHeight();
    }


    /**
     * Adds up segment lengths in order and lets the first segment whose running sum passes x
     * decide: it warns only if that state contains the slow or congested text; if no sum passes x,
     * it returns false. Example: total 3000, localDistance 1000 gives x = 2500; with three 1000
     * segments the sums are 1000, 2000, 3000, so the third segment decides. roadDistance comes
     * from the last setRoadCondition, so listRoad should be that same list.
     */
    public boolean getRoadConditionState(List<RoadConditionBean> listRoad, int localDistance) {
        boolean isWarn =false;
        Log.i(TAG, "--->>>listRoad size getRoadConditionState:" + (listRoad != null ? listRoad.size() : "null"));

        if(localDistance>roadDistance-1){
            localDistance = roadDistance - 1;
        }
        int currentPosition = -1;
        int x = roadDistance - (localDistance-500);// 当前位置距离前方500米左右才可以预警
        int sum = 0;
        Log.i(TAG, "--->>>bean:getRoadConditionState x = " +" "+ x+" ,roadDistance ="+roadDistance+" ,localDistance =" +localDistance+",listRoad.size()"+listRoad.size());
        for (int i = 0; i < listRoad.size(); i++) {
            RoadConditionBean bean = listRoad.get(i);
            Log.i(TAG, "--->>>bean:getRoadConditionState bean = " +" "+i);
            sum = sum + listRoad.get(i).getDistance();
            Log.i(TAG, "--->>>bean:getRoadConditionState  " + bean.toString());
            Log.i(TAG, "--->>>bean:getRoadConditionState remainDiatance =  " + sum);
            // Only the first segment reaching past x decides the result
            if (sum > x && currentPosition < 0) {
                if(bean.getState().contains("拥堵")||bean.getState().contains("缓行")) {
                    isWarn = true;
                }
                break;
            }
            Log.d(TAG, "--->  getRoadConditionState  currentPosition = " + currentPosition);
        }
        return isWarn;
    }
}
