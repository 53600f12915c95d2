/*
 * Shows a grid of picture thumbnails for a post, padding the cell count so grid rows fill, and
 * overlaying a video marker on video items and an extra-count label on the third cell. getCount
 * pads the list size through getCurrentCount. getView binds real items for positions inside the
 * list and hides all three views for padding positions beyond it, and getItem likewise returns
 * null for those. The moreCount passed to the constructor stays fixed for the adapter's life.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.utils.L;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TalkIconAdapter extends BaseAdapter {

    public List<ShowPicInfo> list;
    private Context context;
    private DisplayImageOptions options;
    /**
     * Number of further pictures not shown in the grid; when above zero it is printed as "N张" on
     * position 2.
     */
    private int moreCount = 0;
    private String TAG = "IconAdapter";

    public TalkIconAdapter(List<ShowPicInfo> list, Context context, int moreCount) {
        this.list = list;
        this.context = context;
        this.moreCount = moreCount;
        initImageLoader();
    }

    /**
     * Initialises the shared ImageLoader with a 300-file MD5-named disc cache; the options show
     * the load-failed drawable both for an empty URI and for a failed load.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(300).build();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.drawable.ic_picture_loadfailed).showImageOnFail(R.drawable.ic_picture_loadfailed).displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
        // An empty URL sets the load-failed drawable as the background instead of calling the
        // loader; non-empty URLs are used as given, with no base prefix.
        if (TextUtils.isEmpty(head_url)) {
            currentPicture.setBackgroundResource(R.drawable.ic_picture_loadfailed);
            return;
        }
        Log.i(TAG, "head_url == " + head_url);
        ImageLoader.getInstance().displayImage(head_url, currentPicture, options, new AnimateFirstDisplayListener());
    }

    @Override
    public int getCount() {
        int mCount = getCurrentCount(list);
        L.i(TAG, "--->>>mCount:" + mCount);
        return mCount;
    }

    /**
     * 把图片数量补齐为网格的格子数
     */
    private int getCurrentCount(List<ShowPicInfo> list) {
        // Pads counts: 1 or 2 items become 3 cells, 4 stays 4, 7 or 8 become 8; 0, 3, 5, 6 and 9
        // or more are returned unchanged, and a null list gives 0. For example 2 pictures yield 3
        // cells, the third being an empty padding cell.
        int count = 0;

        if (null != list) {
            count = list.size();
            if (count > 0 && count < 3) {
                count = 3;
            } else if (count > 3 && count < 5) {
                count = 4;
            } else if (count > 6 && count < 9) {
                count = 8;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Padding positions past the end of the list return null rather than throwing.
        return (position + 1 <= list.size()) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ConvertViewData {
        public ImageView user_head_img;// 头像图片
        public TextView talk_imageView_tv;// 其它图片数量
        public ImageView talk_vedio_prepare_iv;// 视频准备图标
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ConvertViewData hold = null;
        if (convertView == null) {
            hold = new ConvertViewData();
            convertView = LayoutInflater.from(context).inflate(R.layout.talk_image, null);
            hold.user_head_img = (ImageView) convertView.findViewById(R.id.talk_imageView);// 头像图片
            hold.talk_imageView_tv = (TextView) convertView.findViewById(R.id.talk_imageView_tv);
            hold.talk_vedio_prepare_iv = (ImageView) convertView.findViewById(R.id.talk_vedio_prepare_iv);

            convertView.setTag(hold);
            Log.i(TAG, "convertView==null");
        } else {
            hold = (ConvertViewData) convertView.getTag();
        }
        // Positions beyond the real list are padding cells added by getCount, so all their views
        // are hidden.
        if (pos + 1 <= list.size()) {
            Log.i(TAG, "convertView==getView");
            hold.user_head_img.setVisibility(View.VISIBLE);
            refreshCurrentPicture(hold.user_head_img, list.get(pos).getUrl());
            // showType 1 marks a video item, which gets the play overlay; other values hide it so
            // recycled cells lose it.
            if (list.get(pos).getShowType() == 1) {
                // 视频图标显示
                hold.talk_vedio_prepare_iv.setVisibility(View.VISIBLE);
            } else {
                hold.talk_vedio_prepare_iv.setVisibility(View.GONE);
            }
            Log.d(TAG, "-->moreCount:" + moreCount + "-->pos:" + pos);
            // Recycled views carry old state, so the label is explicitly hidden on every other
            // position.
            if (moreCount > 0 && pos == 2) {
                hold.talk_imageView_tv.setVisibility(View.VISIBLE);
                hold.talk_imageView_tv.setText(moreCount + "张");
            } else {
                hold.talk_imageView_tv.setVisibility(View.GONE);
            }
        } else {
            // 设置为空
            hold.user_head_img.setVisibility(View.GONE);
            hold.talk_vedio_prepare_iv.setVisibility(View.GONE);
            hold.talk_imageView_tv.setVisibility(View.GONE);
            Log.i(TAG, "convertView==getView22");
        }

        return convertView;
    }

}
