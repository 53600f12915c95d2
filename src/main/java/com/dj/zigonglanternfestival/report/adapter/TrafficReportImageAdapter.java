/*
 * Feeds a grid of at most three report attachments, each a ReportImage that is either a photo or a
 * video, and reports taps on each item's delete area through OnImageDelete. The caller supplies
 * the list through setReportImages and keeps it. An entry marked isShowText is drawn with the
 * ic_photos icon and the tip text and has no delete area. Thumbnails load through Glide, and the
 * constructor also initializes the Universal Image Loader singleton and builds its display
 * options. getView stores the last holder it binds in a field, and setVedioTypeHide acts on that
 * holder.
 */
package com.dj.zigonglanternfestival.report.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.L;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TrafficReportImageAdapter extends BaseAdapter{

    private Context mContext;
    private List<ReportImage> mReportImages;
    /**
     * Overwritten on every getView call, so it points at the most recently bound row.
     * setVedioTypeHide only affects that row.
     */
    private ViewHolder holder;
    private DisplayImageOptions options;


    private OnImageDelete onImageDelete;

    public void setOnImageDelete(OnImageDelete onImageDelete) {
        this.onImageDelete = onImageDelete;
    }

    public TrafficReportImageAdapter(Context context) {
        mContext = context;

        initImageLoader();
    }



    public void setReportImages(List<ReportImage> reportImages) {
        mReportImages = reportImages;
    }

    public List<ReportImage> getReportImages(){
        return mReportImages;
    }


    @Override
    public int getCount() {
        // Caps the grid at three cells. With five entries, only indexes 0 to 2 are shown; a null
        // list gives 0.
        int count = mReportImages == null ? 0 : (mReportImages.size() > 3 ? 3:mReportImages.size());
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not cap the index. It returns null only when no list has been
        // set.
        return mReportImages == null ? null : mReportImages.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads the list without a null check, so setReportImages must have supplied a list before
        // the grid is drawn.
        ReportImage reportImage = mReportImages.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_photoitems, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_photo_lpsi);
            holder.ev = (TextView) convertView.findViewById(R.id.tv_photo_tip);
            holder.image_vedio_type = (ImageView) convertView.findViewById(R.id.image_vedio_type);
            holder.id_delete_image_rl = (RelativeLayout) convertView.findViewById(R.id.id_delete_image_rl);
            convertView.setTag(holder);
        }
        // Read back from the tag on every call so that a recycled view reuses its own holder.
        holder = (ViewHolder) convertView.getTag();

        // Content is bound only when the position equals the number of children the parent
        // currently has, that is, when this view is being added as the next child. On any other
        // call the view keeps what it already shows, and only the delete listener is refreshed.
        if (position == parent.getChildCount()) {
            if (reportImage.isShowText()) {
                holder.iv.setImageResource(R.drawable.ic_photos);
                holder.id_delete_image_rl.setVisibility(View.GONE);
            } else {
                String path = reportImage.getPath();
                L.i("fhl", "--->>>getView path:"+path+",reportImage.getType():"+reportImage.getType());
                //设置缩略图
                Glide.with(mContext).load(path).into(holder.iv);

                // Type 1 shows the video marker over the thumbnail. Any other type, including the
                // default 0, hides it.
                if (reportImage.getType() == 1){
                    holder.image_vedio_type.setVisibility(View.VISIBLE);
                }else {
                    holder.image_vedio_type.setVisibility(View.GONE);
                }
                holder.id_delete_image_rl.setVisibility(View.VISIBLE);
            }

            // The tip text is visible only for an isShowText entry.
            holder.ev.setVisibility(reportImage.isShowText() ? View.VISIBLE : View.GONE);
        }

        // Set again on every call so the callback receives the position from the current binding.
        holder.id_delete_image_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageDelete != null) {
                    onImageDelete.onDelete(position);
                }
            }
        });


        return convertView;
    }

    /**
     * Hides the video marker of the most recently bound holder if it is visible. Does nothing
     * before the first getView call.
     */
    public void setVedioTypeHide() {
        Log.i("infos","111  -->   0");
        if (holder != null && holder.image_vedio_type.getVisibility() == View.VISIBLE){
            Log.i("infos","111  -->   1");
            holder.image_vedio_type.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        ImageView iv;
        TextView ev;
        ImageView image_vedio_type;
        RelativeLayout id_delete_image_rl;
    }


    public interface OnImageDelete {
        void onDelete(int position);
    }

    private void initImageLoader() {
        // NORM_PRIORITY - 2 gives thread priority 3. Disk cache files are named by MD5 and limited
        // to 60 files, and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).discCacheFileCount(60).build();

        // Initialize ImageLoader with configuration.

         options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0)).build();

        // Called from the constructor, so every adapter created calls init on the process-wide
        // ImageLoader. The options built above enable memory and disk caching with a corner radius
        // of 0.
        ImageLoader.getInstance().init(config);
    }

    /**
     * One attachment entry: path is what getView loads as the thumbnail, isShowText marks the
     * icon-and-tip entry, and type 1 marks a video. identification, gps, vediopath and time are
     * carried for the caller and are not read by this adapter.
     */
    public static class ReportImage {
        private String path;
        private boolean isShowText;
        private String identification;
        private String gps;
        private int type;
        private String vediopath;
        private long time;

        /**
         * Leaves type at 0, so entries built with this constructor do not show the video marker
         * unless setType changes them.
         */
        public ReportImage(String path, boolean isShowText, String identification) {
            this.path = path;
            this.isShowText = isShowText;
            this.identification = identification;
        }

        public ReportImage(String path, boolean isShowText, String identification, int type){
            this.path = path;
            this.isShowText = isShowText;
            this.identification = identification;
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public boolean isShowText() {
            return isShowText;
        }

        public String getIdentification() {
            return identification;
        }

        public void setIdentification(String identification) {
            this.identification = identification;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVediopath() {
            return vediopath;
        }

        public void setVediopath(String vediopath) {
            this.vediopath = vediopath;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
