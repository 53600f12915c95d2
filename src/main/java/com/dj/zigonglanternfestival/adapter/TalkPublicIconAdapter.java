/*
 * Backs the image grid of a post editor, where each entry is a local file path or http URL shown
 * as a thumbnail, or the ADD_MARKER entry drawn as an add button. getCount trims the list through
 * getRealCount, so once the picture limit is reached the final entry is left out. getView decodes
 * each local file at a reduced sample size, then also hands the path to the shared ImageLoader. It
 * hooks a delete icon that reports the position to the OnViewItemListener. setList and
 * setShowDelete only store values and do not redraw the grid.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TalkPublicIconAdapter extends BaseAdapter {

    /**
     * URL value that marks the add-button entry; getView matches it exactly against each entry's
     * URL.
     */
    public static final String ADD_MARKER = "<+>";//标记
    /**
     * With a video present, getRealCount hides the final entry once 9 entries precede it, the
     * cover counting as a picture.
     */
    public static final int MAX_VIDEO_IMAGE = 9;
    /**
     * Without a video the limit is 8 entries before the final one, except in illegal-report mode
     * with the switch at "1", where it is 2.
     */
    public static final int MAX_IMAGE = 8;
    private Context context;
    private List<ShowPicInfo> list;
    private DisplayImageOptions options;
    private String TAG = "IconAdapter";
    private boolean isShowDelete = false;
    private OnViewItemListener onViewItemListener;
    /**
     * Selects the illegal-report mode; only the five-argument constructor sets it, otherwise it
     * stays false.
     */
    private boolean isIegll;
    /**
     * Server switch string; only the exact value "1" turns on the two-picture limit and the
     * alternate add-button drawable, and null or any other value counts as off.
     */
    private String is_publish_illegal_img_switch;

    public TalkPublicIconAdapter(List<ShowPicInfo> list, Context context, OnViewItemListener onViewItemListener) {
        this.list = list;
        this.context = context;
        this.onViewItemListener = onViewItemListener;
        initImageLoader();
    }

    public TalkPublicIconAdapter(List<ShowPicInfo> list, Context context, OnViewItemListener onViewItemListener, boolean isIegll, String is_publish_illegal_img_switch) {
        this.list = list;
        this.context = context;
        this.isIegll = isIegll;
        this.onViewItemListener = onViewItemListener;
        this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
        initImageLoader();
    }

    /**
     * Same loader setup as the other adapters: a 60-file MD5-named disc cache on the process-wide
     * ImageLoader, with zero-radius rounding.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(60).build();
        options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void refreshCurrentPicture(ImageView currentPicture, String head_url) {
        // Null or empty paths clear the image so a recycled cell does not show a previous picture.
        if (null == head_url || head_url.equals("")) {
            currentPicture.setImageDrawable(null);
            return;
        }

        // The path is first decoded synchronously as a local file, scaled down by getSimpleSize,
        // so a bitmap is shown at once; decodeFile returns null when the path is not a readable
        // image file.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = getSimpleSize(currentPicture, head_url);
        Bitmap bm = BitmapFactory.decodeFile(head_url, options);
        currentPicture.setImageBitmap(bm);

        String url = head_url;
        if (!head_url.startsWith("http://")) {
            url = "file://" + head_url;
        }
        Log.i(TAG, "head_url == " + url);
        ImageLoader.getInstance().displayImage(url, currentPicture,
                this.options, new AnimateFirstDisplayListener());

    }

    /**
     * 获取imageview与图片的比例
     */
    private int getSimpleSize(ImageView iv, String img_url) {
        // Decodes only the bounds, then divides the image size by the view's layout size in each
        // direction with integer division and returns the larger ratio: a 1200x900 image in a
        // 300x300 view gives max(4, 3) = 4. BitmapFactory treats a result of 0 or 1 as no scaling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(img_url, options);
        int iw = options.outWidth;
        int ih = options.outHeight;
        int vw = iv.getLayoutParams().width;
        int vh = iv.getLayoutParams().height;
        int sw = iw / vw;
        int sh = ih / vh;
        return sw > sh ? sw : sh;
    }

    @Override
    public int getCount() {
        return getRealCount(list);
    }
    /**
     * 获取实际的图片个数
     */
    private int getRealCount(List<ShowPicInfo> list) {
        if (null != list) {
            boolean containVideo = isContainVideoImage(list);
            // count leaves out the final entry. With 9 entries, no video and isIegll false, count
            // is 8, so 8 is returned and the last entry is not shown; with 5 entries count is 4
            // and all 5 are shown.
            int count = list.size() - 1;
            //包含视频8+1(封面图也算成图片数量),不包含视频8
            if ((containVideo) && (count == MAX_VIDEO_IMAGE)) {
                return count;
            } else if (!containVideo) {
                // In illegal-report mode with the switch on, 3 entries give count 2 and only 2 are
                // shown; with the switch off the usual limit of 8 applies.
                if (isIegll) {
                	if(!TextUtils.isEmpty(is_publish_illegal_img_switch)&&is_publish_illegal_img_switch.equals("1")){
                		if(count == 2){
                			return 2;
                		}
                	}else{
                		   if (count == MAX_IMAGE) {
                               return count;
                           }
                	}
                } else {
                    if (count == MAX_IMAGE) {
                        return count;
                    }
                }
            }
            return list.size();
        } else {
            return 0;
        }
    }
    /**
     * 当前列表中是否包含视频
     */
    private boolean isContainVideoImage(List<ShowPicInfo> list) {
        // Returns true as soon as any entry has showType 1; a null list, or one with no such
        // entry, gives false.
        if (null != list) {
            for (ShowPicInfo showPicInfo : list) {
                if (showPicInfo.getShowType() == 1) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ConvertViewData {
        public ImageView user_head_img;// 头像图片
        public ImageView delete_img;// 删除图片
        public ImageView talk_vedio_prepare_iv;// 视频准备图标
    }

    /**
     * Shared test also used by getView: true only for the exact string "1".
     */
    public static  boolean isPublishIllegalImgSwitch(String is_publish_illegal_img_switch){
    	if(!TextUtils.isEmpty(is_publish_illegal_img_switch)&&is_publish_illegal_img_switch.equals("1")){
    		return true;
    	 }else{
    	     return false;
    	 }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ConvertViewData hold = null;
        if (convertView == null) {
            hold = new ConvertViewData();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.talk_publish_image, null);
            hold.user_head_img = (ImageView) convertView.findViewById(R.id.talk_imageView);// 头像图片
            hold.delete_img = (ImageView) convertView.findViewById(R.id.delete_image);
            hold.talk_vedio_prepare_iv = (ImageView) convertView.findViewById(R.id.talk_vedio_prepare_iv);

            convertView.setTag(hold);
            Log.i(TAG, "convertView==null");
        } else {
            hold = (ConvertViewData) convertView.getTag();
        }


        Log.i(TAG, "convertView==getView");
        ShowPicInfo info = list.get(pos);
        // An entry whose URL equals ADD_MARKER is drawn as the add button: the selector background
        // stands in for the image, the bitmap is cleared and the delete icon is hidden in this
        // branch.
        if (list.get(pos) != null && !TextUtils.isEmpty(list.get(pos).getUrl()) && list.get(pos).getUrl().equals(ADD_MARKER)) {
            Log.i("infos", "convertView   >  " + isIegll);
            // The alternate add button appears only in illegal-report mode with the switch equal
            // to "1".
            if (isIegll&& isPublishIllegalImgSwitch(is_publish_illegal_img_switch)) {
                hold.user_head_img.setBackgroundResource(R.drawable.public_add_button_selector_illega);

            } else {
                hold.user_head_img.setBackgroundResource(R.drawable.public_add_button_selector);

            }
            hold.user_head_img.setImageBitmap(null);
            hold.delete_img.setVisibility(View.GONE);
        } else if (info.getShowType() == 1) {
            hold.user_head_img.setBackgroundColor(Color.TRANSPARENT);
            refreshCurrentPicture(hold.user_head_img, info.getUrl());
            if (isShowDelete) {
                hold.delete_img.setVisibility(View.VISIBLE);
            } else {
                hold.delete_img.setVisibility(View.GONE);
            }
        } else {
            hold.user_head_img.setBackgroundColor(Color.TRANSPARENT);
            refreshCurrentPicture(hold.user_head_img, info.getUrl());
            if (isShowDelete) {
                hold.delete_img.setVisibility(View.VISIBLE);
            } else {
                hold.delete_img.setVisibility(View.GONE);
            }
        }

        // showType 1 adds the video overlay; every other value hides it so recycled cells lose it.
        if (list.get(pos).getShowType() == 1) {
            hold.talk_vedio_prepare_iv.setVisibility(View.VISIBLE);
        } else {
            hold.talk_vedio_prepare_iv.setVisibility(View.GONE);
        }

        // A new listener per bind captures this position, so a click reports the index the cell
        // was last bound to.
        hold.delete_img.setOnClickListener(new TalkPublicImgDeleteClickListener(pos));

        // This block runs after the branches above and sets the delete icon by position alone: the
        // last list position never shows it and every other position always does, whatever
        // isShowDelete holds.
        if (pos == list.size() - 1) {
            hold.user_head_img.setVisibility(View.VISIBLE);
            hold.delete_img.setVisibility(View.GONE);
        } else {
            hold.user_head_img.setVisibility(View.VISIBLE);
            hold.delete_img.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    
    /**
     * Holds the position captured in getView and forwards it, with this adapter, to the listener;
     * with a null listener the click does nothing.
     */
    private class TalkPublicImgDeleteClickListener implements View.OnClickListener {

        private int pos;

        public TalkPublicImgDeleteClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (onViewItemListener != null) {
                onViewItemListener.deleteItem(TalkPublicIconAdapter.this, pos);
            }
        }
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    /**
     * deleteItem receives the adapter and the position whose delete icon was pressed; the adapter
     * itself removes nothing from its list.
     */
    public interface OnViewItemListener {

        void deleteItem(
                Adapter adapter, int pos);
    }

    /**
     * Replaces the backing list without notifying; notifyDataSetChanged is needed for the grid to
     * redraw.
     */
    public void setList(List<ShowPicInfo> list) {
        this.list = list;
    }

}
