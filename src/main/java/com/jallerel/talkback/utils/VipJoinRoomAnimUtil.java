/*
 * Queues room-join events for users whose vip_type is above 0 and plays them one at a time as a
 * banner sliding across layout_2. addOne enqueues and calls dealAnimView, which uses isDealing to
 * keep a single run active. Each run is posted to the layout's UI thread, takes the next user,
 * fills one reused item view and starts the shared animator. The animator's end and cancel
 * callbacks clear isDealing and start the next run while users remain queued. The posted run
 * rechecks layout_2 because destoery may have cleared it in the meantime.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerel.talkback.R;
import com.jallerel.talkback.data.UserData;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.VipViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.ConcurrentLinkedQueue;

public class VipJoinRoomAnimUtil {
    private String TAG = VipJoinRoomAnimUtil.class.getSimpleName();

    private ViewGroup layout_2;
    /**
     * Filled by addOne and drained one user per run on the layout's thread.
     */
    private ConcurrentLinkedQueue<UserData> linkeds = new ConcurrentLinkedQueue<UserData>();
    private View item_view;
    private TextView tv_vip_joinroom_nick;
    private ImageView id_vip_view;
    private ImageView ig_vip_joinroom_head;
    /**
     * Banner duration in milliseconds; twice this value is also the timeout after which a stuck
     * isDealing is ignored.
     */
    private int anim_time = 5 * 1000;
    /**
     * True from the start of a run until its animation ends or is cancelled, or until a run finds
     * nothing to show.
     */
    private boolean isDealing = false;
    private ObjectAnimator objectAnimator;
    private long start_anim_time = 0;
    private Context context;

    public VipJoinRoomAnimUtil(Context context, ViewGroup layout_2) {
        this.layout_2 = layout_2;
        this.context = context;
    }

    public void addOne(UserData userData) {
        try {
            if (layout_2 == null || userData == null) {
                return;
            }
            String vip_type = userData.getVip_type();
            // An unparsable vip_type throws NumberFormatException, which the catch logs, so that
            // user is dropped; users with vip_type 0 or below are ignored.
            if (!TextUtils.isEmpty(vip_type) && Integer.valueOf(vip_type) > 0) {
                linkeds.offer(userData);
                dealAnimView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void destoery() {
        // Once layout_2 is null, addOne drops new users, and any run already posted stops without
        // showing anything.
        layout_2 = null;
        linkeds.clear();
    }


    private void dealAnimView() {
        Log.i(TAG, "k_test dealAnimView isDealing == " + isDealing + "  layout == " + layout_2 + "  linkeds:" + linkeds.size());
        // If the last banner started more than 10,000 ms ago (2 × 5,000), isDealing is forced
        // false so the queue can move again.
        if (start_anim_time > 0 && System.currentTimeMillis() - start_anim_time > anim_time * 2) {
            isDealing = false;
        }
        if (isDealing) {
            return;
        }
        // Set before posting, so a second call made before the run executes returns early.
        isDealing = true;
        if (layout_2 == null) {
            isDealing = false;
            return;
        }
        try {
            Log.i(TAG, "k_test dealAnimView layout.post");
            layout_2.post(new Runnable() {
                @Override
                public void run() {
                    if (layout_2 == null) {
                        isDealing = false;
                        return;
                    }
                    layout_2.setVisibility(View.VISIBLE);
                    UserData userData = linkeds.poll();
                    Log.i(TAG, "k_test dealAnimView userData == " + userData);
                    // An empty poll ends the run; the size check restarts only if users arrived in
                    // the meantime.
                    if (userData == null) {
                        isDealing = false;
                        if (linkeds.size() > 0) {
                            dealAnimView();
                        }
                        return;
                    }
                    start_anim_time = System.currentTimeMillis();
                    // One item view is inflated once and reused for every user; after
                    // cancleAnimator removes it from the layout, it is added back here.
                    if (item_view == null) {
                        item_view = LayoutInflater.from(context).inflate(R.layout.item_vip_joinroom, null);
                        tv_vip_joinroom_nick = (TextView) item_view.findViewById(R.id.tv_vip_joinroom_nick);
                        id_vip_view = (ImageView) item_view.findViewById(R.id.id_vip_view);
                        ig_vip_joinroom_head = (ImageView) item_view.findViewById(R.id.ig_vip_joinroom_head);
                        layout_2.addView(item_view);
                    } else {
                        item_view.clearAnimation();
                        if (item_view.getParent() == null) {
                            layout_2.addView(item_view);
                        }
                    }
                    tv_vip_joinroom_nick.setText(userData.getNick());
                    GlideImageLoaderUtils.circlePersonImageLoader(context, userData.getAvatar(), ig_vip_joinroom_head);
                    VipViewUtils.setVipViewType(id_vip_view, userData != null ? userData.getVip_type() : null);
                    item_view.measure(0, 0);
                    int myWidth = item_view.getMeasuredWidth();

                    // 获取屏幕宽度
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();// 屏幕宽度
                    // location is never filled, so lx is always 0.
                    int[] location = new int[2];
                    int lx = location[0];

                    int layout_width = layout_2.getWidth();
                    if (layout_width <= 0) {
                        layout_width = width;
                    }
                    int ly = layout_width + lx;


                    // The banner travels from one screen width right to one screen width left of
                    // its resting place, e.g. 1080 to -1080 on a 1080-pixel screen.
                    int startXs = width;
                    int startXe = lx - myWidth;
                    int endXs = -width;

                    Log.i(TAG, "k_test dealAnimView endX == " + endXs + "  lx:" + lx + "  myVIeww:" + myWidth);
                    Animator.AnimatorListener l = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            L.i(TAG, "onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            L.i(TAG, "onAnimationEnd");
                            // isDealing must be cleared before calling dealAnimView, otherwise
                            // that call would return at once and the queue would stall.
                            isDealing = false;
                            if (linkeds.size() > 0) {
                                dealAnimView();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            L.i(TAG, "onAnimationCancel");
                            isDealing = false;
                            if (linkeds.size() > 0) {
                                dealAnimView();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            L.i(TAG, "onAnimationRepeat");
                        }
                    };

                    // The animator, its values and its listener are built on the first run only;
                    // later runs restart it with the from/to values worked out then.
                    if (objectAnimator == null) {
                        objectAnimator = ObjectAnimator.ofFloat(item_view, "translationX", startXs, endXs);
                        objectAnimator.setInterpolator(new LinearInterpolator());
                        objectAnimator.addListener(l);
                        objectAnimator.setDuration(anim_time);
                    }
                    objectAnimator.start();
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "k_test dealAnimView e == " + e);
            isDealing = false;
            e.printStackTrace();
        }
    }


    /**
     * Does nothing if no banner has run yet. Otherwise, cancelling fires the listener, which
     * clears isDealing, and the banner view is detached and the layout hidden.
     */
    public void cancleAnimator() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            if (layout_2 != null) {
                layout_2.removeAllViews();
                layout_2.setVisibility(View.INVISIBLE);
            }
        }
    }
}
