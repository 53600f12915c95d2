/*
 * Binds one LinearMapData record to a fixed strip of views in the host Activity's layout. The
 * constructor looks up the container, two text views and two image views once, and
 * updateLinearMapData fills them and makes the strip visible. showLinearMap and hideLinearMap only
 * toggle the container, so a caller can hide the strip without clearing its contents. The
 * Activity's content view must already be set before construction, because the lookups run in the
 * constructor.
 */
package com.jallerel.talkback.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.LinearMapData;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;

/**
 * 用户地图-线路图
 *
 */
public class UserMapLinearMapPersenter {
    private static final String TAG = UserMapLinearMapPersenter.class.getSimpleName();
    private Activity activity;
    private View id_channal_upload_distance_father_ll;//总布局容器
    private TextView id_channal_upload_distance_name_tv;//分享名称
    private TextView id_channal_upload_distance_tv;//上传消息
    private ImageView id_channal_upload_distance_head_iv;//头像
    private ImageView id_channal_upload_distance_img_iv;//小图标
    public UserMapLinearMapPersenter(Activity activity){
        this.activity=activity;
        // init runs here, so every field is resolved once and later calls reuse these references
        // instead of searching the view tree again.
        init();
    }


    private void init() {
        L.i(TAG, "--->>>init");
        // The container is kept as a plain View because only its visibility is ever changed.
        id_channal_upload_distance_father_ll=activity.findViewById(R.id.id_channal_upload_distance_father_ll);
        id_channal_upload_distance_name_tv=(TextView)activity.findViewById(R.id.id_channal_upload_distance_name_tv);
        id_channal_upload_distance_tv=(TextView)activity.findViewById(R.id.id_channal_upload_distance_tv);
        id_channal_upload_distance_head_iv=(ImageView)activity.findViewById(R.id.id_channal_upload_distance_head_iv);
        id_channal_upload_distance_img_iv=(ImageView)activity.findViewById(R.id.id_channal_upload_distance_img_iv);
    }

    /**
     * 初始化 View 数据
     */
    public void updateLinearMapData(LinearMapData linearMapData) {
        // A null record does nothing, so the strip stays in whatever state it already had, visible
        // or hidden.
        if(linearMapData!=null) {
            showLinearMap();
            GlideImageLoaderUtils.squarePandaImageLoader(activity, linearMapData.getHead_icon(), id_channal_upload_distance_head_iv);
            // getUpload_icon is used as a drawable resource id and set as the background, not as
            // the image source.
            id_channal_upload_distance_img_iv.setBackgroundResource(linearMapData.getUpload_icon());
            id_channal_upload_distance_name_tv.setText(linearMapData.getUpload_content());
            id_channal_upload_distance_tv.setText(linearMapData.getUpload_distance_content());
        }
    }



    public void showLinearMap(){
        // The null check covers a layout that lacks the container id, so show and hide never throw
        // on a missing view.
        if(id_channal_upload_distance_father_ll!=null) {
            id_channal_upload_distance_father_ll.setVisibility(View.VISIBLE);
        }
    }

    public void hideLinearMap(){
        if(id_channal_upload_distance_father_ll!=null) {
            id_channal_upload_distance_father_ll.setVisibility(View.GONE);
        }
    }
}
