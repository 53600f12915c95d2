/*
 * Static helpers that put a reply's media into a thumbnail grid and open the matching full-screen
 * viewer when a thumbnail is tapped. showReplyPic builds ShowPicInfo items from the reply: show
 * type 1 for video, 0 for pictures, 2 for voice. It binds them to a TalkIconAdapter. A tap on type
 * 1 goes to previewVedio; any other type goes to priview. setTalkViewChange separately updates a
 * TalkInfo's peek label.
 */
package com.dj.zigonglanternfestival.talk.list.presentor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dj.zigonglanternfestival.VideoViewActivity;
import com.dj.zigonglanternfestival.adapter.TalkIconAdapter;
import com.dj.zigonglanternfestival.info.ShowPicInfo;
import com.dj.zigonglanternfestival.info.TalkInfo;
import com.dj.zigonglanternfestival.info.TalkPic;
import com.dj.zigonglanternfestival.info.TalkReply;
import com.dj.zigonglanternfestival.info.TalkVideo;
import com.dj.zigonglanternfestival.info.TalkVoice;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class TalkUtils {
    public static void previewVedio(Context context, ShowPicInfo pic, ArrayList<TalkVideo> video) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        // Only the tapped item's full URL is passed, under the "address" extra. The video list
        // argument is not read.
        intent.putExtra("address", pic.getBigUrl());
        context.startActivity(intent);
    }

    public static void priview(Context context, ShowPicInfo pic, List<TalkPic> select) {
        // Only show type 0 opens anything, so voice items (type 2) routed here start no activity.
        if (pic.getShowType() == 0) { //图片分支
            Bundle bundle = new Bundle();
            ArrayList<PhotoModel> arrayList = new ArrayList<PhotoModel>();
            // Stays 0 when no picture URL matches. If URLs repeat, the last match wins. Example:
            // URLs [a,b,c] with bigUrl b give page 1.
            int currentPage = 0;
            for (int i = 0; i < select.size(); i++) {
                TalkPic pic2 = select.get(i);
                // The full URL is used for both the path and the small path of every preview
                // model.
                PhotoModel model = new PhotoModel(pic2.getUrl(), true);
                model.setSmalllPath(pic2.getUrl());
                arrayList.add(model);
                if(pic.getBigUrl().equals(pic2.getUrl())){
                    currentPage = i;
                }
            }
            bundle.putSerializable("PHOTORESULT", arrayList);
            Intent intent = new Intent(context, PhotoPreviewActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("CURRENTPAGE",currentPage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    public static void showReplyPic(final Context context, GridView gv_show_photo, final TalkReply info) {
        List<ShowPicInfo> local = new ArrayList<ShowPicInfo>();
        // The grid is shown only when the reply has pictures or video; voice alone does not make
        // it visible.
        if (info != null && ( (info.getPic() != null && info.getPic().size() > 0)
        		|| (info.getVideo() != null && info.getVideo().size() > 0))) {
            gv_show_photo.setVisibility(View.VISIBLE);
        } else {
            gv_show_photo.setVisibility(View.GONE);
            // A null reply stops here, after the grid has been hidden, so the getters below are
            // never called on null.
            if (info == null) {
                return;
            }
        }
        // Priority is video, then pictures, then voice. Only one kind is shown, even when a reply
        // has more than one.
        if (info.getVideo() != null && info.getVideo().size() >= 1) {//显示视频
            for (TalkVideo pic : info.getVideo()) {
                ShowPicInfo in = new ShowPicInfo();
                in.setShowType(1);
                in.setUrl(pic.getIcon());
                in.setBigUrl(pic.getUrl());
                local.add(in);
            }
        } else if (info.getPic() != null && info.getPic().size() >= 1) {//显示图片
            for (TalkPic pic : info.getPic()) {
                ShowPicInfo in = new ShowPicInfo();
                in.setShowType(0);
                in.setUrl(pic.getIcon());
                in.setBigUrl(pic.getUrl());
                local.add(in);
            }
        } else if (info.getVoice() != null && info.getVoice().size() >= 1) {//显示语音
            for (TalkVoice pic : info.getVoice()) {
                ShowPicInfo in = new ShowPicInfo();
                // Voice items get only an icon URL and no full URL.
                in.setShowType(2);
                in.setUrl(pic.getIcon());
                local.add(in);
            }
        } else {
            gv_show_photo.setVisibility(View.GONE);
            return;
        }

        TalkIconAdapter adapter = new TalkIconAdapter(local, context, 0);
        gv_show_photo.setAdapter(adapter);
        gv_show_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is read back from the adapter, so it is one of the ShowPicInfo
                // objects built above.
                ShowPicInfo pic = (ShowPicInfo) parent.getItemAtPosition(position);
                if (pic != null) {
                    if (pic.getShowType() == 1) {
                        previewVedio(context, pic, info.getVideo());
                    } else { //图片分支
                        // The whole picture list of the reply is passed, so the preview can page
                        // through every picture and open on the tapped one.
                        priview(context, pic, info.getPic());
                    }
                }
            }
        });
    }

	public static void setTalkViewChange(TalkInfo info) {
		info.setType_right("1");
		// getPeek_count() must be a decimal integer, or parseInt throws NumberFormatException. For
		// example, "4" gives the label "5人已偷看".
		int peekPeple = Integer.parseInt(info.getPeek_count())+1;
		info.setText_left(peekPeple+"人已偷看");
	}
}
