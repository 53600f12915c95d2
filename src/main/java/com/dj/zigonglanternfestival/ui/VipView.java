/*
 * Badge view that holds one inflated icon layout and swaps the icon drawable according to a VIP
 * level string. Construction inflates the layout, keeps a reference to its ImageView and adds it
 * as the only child. setVipViewType then picks the drawable for that image.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;

public class VipView extends RelativeLayout {

    /*VIP等级：普通-1，白金-2，黄金-3*/
    public static final String VIP_TYPE_COMMON="1";
    public static final String VIP_TYPE_SILVER="2";
    public static final String VIP_TYPE_GLOD="3";

    private static final String TAG=VipView.class.getSimpleName();

    public VipView(Context context) {
        this(context, null);
    }

    public VipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setVipViewType only touches the inner image, so the badge stays GONE until a caller
        // makes it visible.
        setVisibility(GONE);
        // The badge layout is built once here, and id_vip_iv is set as a side effect of this call.
        View vipView=getVipTypeView(getContext(),getMeasuredWidth(),getMeasuredHeight());
        addView(vipView);
    }

    /**
     * Filled by getVipTypeView during construction; setVipViewType checks it for null before use.
     */
    private ImageView id_vip_iv;
    /**
     * 得到要显示那个vip图标
     */
    private View getVipTypeView(Context context, int width, int height){
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root gets no layout params here; the inner
        // container below is sized explicitly instead.
        View view=inflater.inflate(R.layout.layout_vip_type,null);
        id_vip_iv=(ImageView)view.findViewById(R.id.id_vip_iv);
        RelativeLayout id_vip_type_rl=(RelativeLayout)view.findViewById(R.id.id_vip_type_rl);
        // If the container has no layout params, the sizing is skipped and only logged, leaving
        // the inflated layout's own size.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) id_vip_type_rl.getLayoutParams();
        if(lp!=null){
            L.i(TAG, "--->>>lp:" + lp);
            lp.width=width;
            lp.height=height;
            id_vip_type_rl.setLayoutParams(lp);
        }else{
            L.i(TAG, "--->>>lp NULL");
        }
        return view;
    }

    /**
     * 根据vip类型设置显示不同的vip图标
     */
    public void setVipViewType(String vipType){
        L.i(TAG, "--->>>vipType:" + vipType);
        // A null or empty level is ignored and leaves the previous icon as it was.
        if(TextUtils.isEmpty(vipType)){
            return;
        }else{
            if(id_vip_iv!=null) {
                // Matching is on exact strings against VIP_TYPE_GLOD, VIP_TYPE_SILVER and
                // VIP_TYPE_COMMON; any other value, such as "4" or " 1", hides the icon.
                if (vipType.equals(VIP_TYPE_GLOD)) {
                    id_vip_iv.setVisibility(View.VISIBLE);
                    id_vip_iv.setBackgroundResource(R.drawable.ic_vip_hj);
                } else if (vipType.equals(VIP_TYPE_SILVER)) {
                    id_vip_iv.setVisibility(View.VISIBLE);
                    id_vip_iv.setBackgroundResource(R.drawable.ic_vip_bj);
                } else if (vipType.equals(VIP_TYPE_COMMON)) {
                    id_vip_iv.setVisibility(View.VISIBLE);
                    id_vip_iv.setBackgroundResource(R.drawable.ic_vip_pt);
                } else {
                    id_vip_iv.setVisibility(View.GONE);
                }
            }
        }
    }
}
