/*
 * Maps a level string "0" to "3" onto an icon on an ImageView or VipView. The ImageView variants
 * differ only in which drawables they use and in how "0" hides the view. In every variant, a value
 * outside "0" to "3" leaves the view untouched. The three vip variants also ignore null or empty
 * input, while setRZType requires a non-null value. No method keeps any state.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.ui.VipView;

public class CircleVipUtil {

    /**
     * 设置等级标志View
     */
    public static void setVipType(View context, int view_id, String vip_type) {
        // view_id must name a VipView inside the given view: findViewById returning null leads to
        // a NullPointerException, and any other view type to a ClassCastException.
        VipView vipView = (VipView) context.findViewById(view_id);
        vipView.setVipViewType(vip_type);
    }
    /**
     * 设置等级标志View
     */
    public static void setVipType(ImageView imageView, String vip_type) {

        // A null or empty vip_type, or any value other than "0" to "3", leaves both the image and
        // the visibility unchanged.
        if (!TextUtils.isEmpty(vip_type)) {
            switch (vip_type) {
                case "0":
                    // INVISIBLE keeps the icon's space in the layout, and the previous image stays
                    // set.
                    imageView.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    imageView.setImageResource(R.drawable.ic_vip_pt3);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imageView.setImageResource(R.drawable.ic_vip_hj3);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    imageView.setImageResource(R.drawable.ic_vip_bj3);
                    imageView.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * 设置等级标志View
     */
    public static void setVipTypeCircle(ImageView imageView, String vip_type) {
        // Uses the same mapping and drawables as setVipType(ImageView, String).
        if (!TextUtils.isEmpty(vip_type)) {

            switch (vip_type) {
                case "0":
                    imageView.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    imageView.setImageResource(R.drawable.ic_vip_pt3);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imageView.setImageResource(R.drawable.ic_vip_hj3);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    imageView.setImageResource(R.drawable.ic_vip_bj3);
                    imageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Uses the icon_pt, icon_vip and icon_svip drawables instead. "0" sets GONE, so the hidden
     * icon takes no layout space.
     */
    public static void setVipTypeCircleNew(ImageView imageView, String vip_type) {
        if (!TextUtils.isEmpty(vip_type)) {

            switch (vip_type) {
                case "0":
                    imageView.setImageResource(R.drawable.icon_pt);
                    imageView.setVisibility(View.GONE);
                    break;
                case "1":
                    imageView.setImageResource(R.drawable.icon_pt);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    imageView.setImageResource(R.drawable.icon_vip);
                    imageView.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    imageView.setImageResource(R.drawable.icon_svip);
                    imageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 设置等级标志View
     */
    public static void setRZType(ImageView imageView, TextView view, String rz_type) {

        // rz_type must be non-null, because a switch on a null String throws NullPointerException.
        // The TextView argument is never used, visibility is never changed, and "0" and "1" show
        // the same icon.
        switch (rz_type) {
            case "0":
                imageView.setImageResource(R.drawable.icon_pt);
                break;
            case "1":
                imageView.setImageResource(R.drawable.icon_pt);
                break;
            case "2":
                imageView.setImageResource(R.drawable.icon_vip);
                break;
            case "3":
                imageView.setImageResource(R.drawable.icon_svip);
                break;
        }

    }
}
