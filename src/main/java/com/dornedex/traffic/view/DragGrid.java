/*
 * A GridView whose items can be picked up by long press and dragged to a new slot, with the items
 * in between sliding over to make room. Each ACTION_DOWN installs a long-press listener, which
 * draws the pressed cell into a floating ImageView added through the WindowManager. onTouchEvent,
 * or virtualTouchEvent with given coordinates, then moves that image, runs OnMove to animate and
 * exchange items through the adapter, and ends in onDrop. Edge dwell, off-screen positions and
 * drops go to a G_PageListener as numeric codes, and drops carrying a page offset go to a
 * G_ItemChangeListener. Screen size and drag flags are static Configure fields.
 */
package com.dornedex.traffic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dornedex.traffic.MainActivity;
import com.dornedex.traffic.common.Configure;

import java.util.Map;

public class DragGrid extends GridView {

    Animation AtoB;
    Animation BtoA;

    Animation DelDone;

    ViewGroup fromView;

    /**
     * Last in-screen pointer position stored by onDragChange; the delayed check in changeViewPage
     * reads nowx to see whether the pointer is still near an edge.
     */
    private int nowx, nowy;

    int stopCount = 0;

    int pageId;

    /**
     * startViewDrag and dragOverPage set this once grid geometry is computed, and the touch
     * handlers compute xtox and ytoy only while it is false.
     */
    boolean isCountXY = false;

    /**
     * Set when a slide animation in OnMove starts and cleared when the final one of that move
     * ends; while set, touch moves skip OnMove and delayed page changes are held back.
     */
    private boolean isMoving = false;
    /**
     * Every row and offset calculation in this class divides by this count, so it has to match the
     * number of columns the grid lays out.
     */
    private int nColumns = 2;

    /**
     * Holds the toString value of a move's final step animation, so that onAnimationEnd can tell
     * which end should trigger the exchange.
     */
    private String LastAnimationID; // 最后一个动画ID

    // 数据长度
    private int itemTotalCount;

    /**
     * The neighbour that slides one cell during each step of OnMove's loop.
     */
    private int holdPosition; // 获取数据索引
    /**
     * Walks from startPosition toward dropPosition during OnMove; a value of -1 turns off the
     * touch handling.
     */
    private int dragPosition;

    /**
     * Adapter index the dragged item is heading for.
     */
    private int dropPosition;
    /**
     * Adapter index where the dragged item currently sits; it becomes dropPosition after each
     * completed exchange, so the next move is counted from there.
     */
    private int startPosition;

    private int specialPosition = -1; // 末尾两个位置所记录的数据索引
    /**
     * Top of the dragged child, or -1 when the dragged item is specialPosition; OnMove measures
     * its vertical offset from here, or from the drag's start point when it is -1.
     */
    private int specialItemY;
    private int nRows; // 网格中数据排列后的行数

    // 记录一个项目中最底行的坐标，用于后面的操作（１、判断是否新增加了一行，２、是否为最下两行）
    private int leftBottomPosition = -1;
    /**
     * Private and only ever -1 here, so OnMove's lOffsetY is always y minus mLastY.
     */
    private int leftBtmItemY = -1;

    private int Remainder;
    /**
     * Touch point where the drag began; onDrag moves the image by the pointer's travel from here.
     */
    private int mLastX, mLastY;

    /**
     * Half the dragged cell's width, also used by OnMove as the vertical threshold.
     */
    private int halfItemWidth;

    /**
     * Used to add, move and remove the floating drag image, which lives as its own window.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * Non-null exactly while a drag image is shown: startDrag sets it and stopDrag clears it.
     * onTouchEvent checks it.
     */
    private ImageView iv_drag;

    private G_PageListener pageListener;
    private G_ItemChangeListener itemListener;

    /**
     * Offset in screen widths, subtracted from the image's x and passed on in swapView; it is
     * reset to 0 after each drop.
     */
    int movePage;

    boolean flag = false;

    /**
     * dragOverPage clears it for 2 s and each page change request clears it, which holds off the
     * next request; onDrop sets it again.
     */
    private boolean isReady = true;// 是否可以改变状态
    /**
     * Set once OnMove handles a valid target. animationFirstOrLast only runs while it is false,
     * and onDrop sends code 9 only if it is still false.
     */
    private boolean changed = false;

    /**
     * Also keeps more than one delayed edge check from being scheduled at a time.
     */
    private boolean readyChangePage = false; // 准备即将改变页面

    private int direct = 0; // -1 左 1 右

    /**
     * Created with no looper argument, so the delayed tasks run on the thread that built the view.
     */
    private Handler mHandler = new Handler();
    private String TAG = getClass().getName();
    private Context mContext;
    public boolean myonclick = false;
    /**
     * xtox and ytoy hold the pointer's travel between the drag start and the first move event;
     * onDrag subtracts them, so the image offset is measured from that first move.
     */
    private int xtox;

    private int ytoy;

    public DragGrid(Context context) {
        super(context);
        this.mContext = context;
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setLongFlag(boolean temp) {
        this.flag = temp;

    }

    /**
     * 开始拖动指定位置的项目，产生拖动镜像
     *
     * @param position
     * @param x
     * @param y
     */
    public void startViewDrag(int position, int x, int y) {
        // Forces the grid geometry below to be recomputed for this drag.
        isCountXY = false;
        mLastX = x;
        mLastY = y;
        // All three start at the pressed item; OnMove moves dropPosition and dragPosition, and
        // each completed exchange advances startPosition.
        dropPosition = position;
        dragPosition = position;
        startPosition = position;
        if (dragPosition != -1) {
            // getChildAt indexes visible children only, hence the subtraction of the first visible
            // adapter position.
            fromView = (ViewGroup) (this.getChildAt(dragPosition
                    - this.getFirstVisiblePosition()));
            if (!isCountXY) {
                halfItemWidth = fromView.getWidth() / 2;
                itemTotalCount = this.getCount();
                // Rows are the count divided by nColumns, rounded up: 5 items in 2 columns give
                // nRows 3 and Remainder 1, so specialPosition is 5 - 1 - 1 = 3, the item above the
                // empty last cell.
                nRows = itemTotalCount / nColumns;
                Remainder = itemTotalCount % nColumns;
                if (Remainder != 0) {
                    nRows = nRows + 1;
                }
                specialPosition = itemTotalCount - 1 - Remainder;
                // With Remainder 1, leftBottomPosition keeps its earlier value; with 6 items it
                // becomes 2 * (3 - 1) = 4, the first cell of the last row.
                if (Remainder != 1) {
                    leftBottomPosition = nColumns * (nRows - 1);
                }
                // A full last row, or a single row, has no cell above an empty slot, so the
                // special case is turned off.
                if (Remainder == 0 || nRows == 1) {
                    specialPosition = -1;
                }
                isCountXY = true;
            }
            // When the special item itself is dragged, -1 makes OnMove measure its offset from the
            // starting touch point.
            if (specialPosition != dragPosition && dragPosition != -1) {
                specialItemY = this.getChildAt(dragPosition
                        - this.getFirstVisiblePosition()).getTop();
            } else {
                specialItemY = -1;
            }
            // Destroying and then re-enabling the cache makes getDrawingCache render the cell
            // again with the given background before it is copied into the image.
            fromView.destroyDrawingCache();
            fromView.setDrawingCacheEnabled(true);
            fromView.setDrawingCacheBackgroundColor(0xff6d7c75);
            Bitmap bm = Bitmap.createBitmap(fromView.getDrawingCache());
            Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight());
            // startDrag hides the cell and shows the overlay; hideDropItem then calls the
            // adapter's showDropItem(false) until onDrop turns it back on.
            startDrag(bitmap, x, y);
            hideDropItem();
            isMoving = false;

        }
    }

    /**
     * 设置长按监听
     *
     * @param ev
     * @return
     */

    public boolean setOnItemLongClickListener(final MotionEvent ev) {
        // Re-registered on every ACTION_DOWN, so the listener holds that press's event and a later
        // long press uses its coordinates as the drag's start point.
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {

                /** 长按时执行 **/
                isReady = true;
                Map<String, Object> appMap = (Map<String, Object>) arg0
                        .getAdapter().getItem(arg2);

                // Adapter items are maps; items with type 0 are not dragged, and the press gets no
                // vibration.
                int type = (Integer) appMap.get("type");
                if (type != 0) {
                    // Drag state is published through the static Configure fields.
                    Configure.isMove = true;
                    Configure.deleteOne = appMap;

                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 100 ms as feedback.
                    vibrator.vibrate(100);

                    int x = (int) ev.getX();
                    int y = (int) ev.getY();

                    startViewDrag(arg2, x, y);

                }
                // Returning false leaves the long press unconsumed, so the AdapterView's default
                // handling still runs.
                return false;
            }

        });
        // Interception itself is left to GridView.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 添加程序切换页面模拟拖动程序
     *
     * @param dragGrid
     * @param position
     * @param x
     * @param y
     * @param isFirstScreen
     * @param direct        方向 -1 向左 1 向右
     * @return
     */
    public boolean dragOverPage(final DragGrid dragGrid, int position, int x,
                                int y, boolean isFirstScreen, int direct) {
        // Page change requests are blocked for 2 s from this call; the posted task sets isReady
        // again.
        isReady = false;
        changed = false;
        readyChangePage = false;
        this.direct = direct;

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isReady = true;
            }
        }, 2000);

        Map<String, Object> appMap = (Map<String, Object>) dragGrid
                .getAdapter().getItem(position);
        int type = (Integer) appMap.get("type");
        // Type 0 items refuse the drag; only the flags above have been changed by then.
        if (type == 0) {
            return false;
        }
        Configure.isMove = true;
        Configure.deleteOne = appMap;
        // On the first screen the cell is only hidden and the positions set. The geometry is left
        // as it was, no drag image is made, and true is returned.
        if (isFirstScreen)
        {
            if (!isCountXY) {
                isCountXY = true;
            }
            isMoving = false;
            ViewGroup fromView = (ViewGroup) (this
                    .getChildAt(position - this.getFirstVisiblePosition()));
            fromView.destroyDrawingCache();
            fromView.setDrawingCacheEnabled(true);
            fromView.setDrawingCacheBackgroundColor(0xff6d7c75);
            hideDropItem();// 函数隐藏原拖拉项
            dropPosition = position;
            dragPosition = position;
            startPosition = position;
            return true;
        } else {
            // On other screens x is first wrapped into this grid's width, then the geometry is
            // computed as in startViewDrag. No drag image is made, and this branch returns false.
            x = this.getXModel(x);
            isCountXY = false;
            mLastX = x;
            mLastY = y;
            dropPosition = position;
            dragPosition = position;
            startPosition = position;
            // A position of -1 returns true at once, with no view work.
            if (dragPosition == -1) {
                return true;
            }
            fromView = (ViewGroup) (this
                    .getChildAt(dragPosition - this.getFirstVisiblePosition()));
            if (!isCountXY) {
                halfItemWidth = fromView.getWidth() / 2;
                itemTotalCount = this.getCount();
                nRows = itemTotalCount / nColumns;
                Remainder = itemTotalCount % nColumns;
                if (Remainder != 0) {
                    nRows = nRows + 1;
                }
                specialPosition = itemTotalCount - 1 - Remainder;
                if (Remainder != 1) {
                    leftBottomPosition = nColumns * (nRows - 1);
                }
                if (Remainder == 0 || nRows == 1) {
                    specialPosition = -1;
                }
                isCountXY = true;
            }
            if (specialPosition != dragPosition && dragPosition != -1) {
                specialItemY = this.getChildAt(dragPosition
                        - this.getFirstVisiblePosition()).getTop();
            } else {
                specialItemY = -1;
            }
            fromView.destroyDrawingCache();
            fromView.setDrawingCacheEnabled(true);
            fromView.setDrawingCacheBackgroundColor(0xff6d7c75);
            hideDropItem();// 函数隐藏原拖拉项
            isMoving = false;
            return false;
        }
    }

    /**
     * Each ACTION_DOWN reinstalls the long-press listener with the new event; other actions use
     * GridView's interception.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            return setOnItemLongClickListener(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    /***
     * 启动拖拉效果，产生一个拖动镜像
     ***/
    private void startDrag(Bitmap bm, int x, int y) {
        windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // The real cell is hidden, so only the floating image shows the item. stopDrag removes any
        // image left from an earlier drag before the new one is added.
        fromView.setVisibility(View.GONE);
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The window position is the cell's grid position plus fixed offsets; onDrag applies the
        // same offsets as the pointer moves.
        windowParams.x = fromView.getLeft() + 28;
        windowParams.y = fromView.getTop() + (int) (40 * Configure.screenDensity) + 8;
        windowParams.alpha = 0.8f;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        iv_drag = new ImageView(getContext());
        iv_drag.setImageBitmap(bm);
        // After the image window is added, code 1 is sent to the page listener.
        windowManager.addView(iv_drag, windowParams);
        pageListener.page(1, -100, 0, 0, 0, 0);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Runs only while a drag image exists and a drag is active; the event still goes to
        // GridView, and GridView's result is returned.
        if (iv_drag != null && dragPosition != -1) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (!isCountXY) {
                        xtox = x - mLastX;
                        ytoy = y - mLastY;
                        isCountXY = true;
                    }

                    onDrag(x, y);
                    // Skipped while a slide animation runs, so targets are not recomputed in the
                    // middle of a slide.
                    if (!isMoving) {
                        OnMove(x, y);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release: the image is removed and the drop logic runs.
                case MotionEvent.ACTION_UP:
                    swapPage(x, y);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Handles the same actions as onTouchEvent, but with coordinates passed in and no image
     * required. It calls onDragChange rather than onDrag, so no image moves, and ACTION_CANCEL is
     * not handled.
     */
    public void virtualTouchEvent(int x, int y, int action) {
        if (dragPosition != -1) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if (!isCountXY) {
                        xtox = x - mLastX;
                        ytoy = y - mLastY;
                        isCountXY = true;
                    }

                    onDragChange(x, y, true);
                    if (!isMoving) {
                        OnMove(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    stopDrag();
                    onDrop(x, y);
                    break;
            }
        }
    }

    /**
     * 判断动画
     */

    public void animationFirstOrLast() {

        // Runs only before the first valid move of a drag. Moving left slides the first child two
        // cell widths left and two heights down; moving right slides the last visible child two
        // widths right and two heights up.
        if (direct == -1 && getChildAt(0).getVisibility() == View.VISIBLE
                && changed == false) {
            Animation left = getMoveAnimation(-2.0f, 2.0f, 600);
            getChildAt(0).startAnimation(left);
        } else if (direct == 1
                && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getVisibility() == View.VISIBLE
                && changed == false) {
            Animation right = getMoveAnimation(2.0f, -2.0f, 600);
            MainActivity.IconAdapter mAdapter = (MainActivity.IconAdapter) getAdapter();
            Map<String, Object> temps = (Map<String, Object>) mAdapter
                    .getItem(dropPosition);
            getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).startAnimation(right);
        }

    }

    /**
     * 该函数是实现拖动效果的重要函数
     *
     * @param x
     * @param y
     */

    public void OnMove(int x, int y) {
        // pointToPosition returns -1 outside any cell, which ends the move.
        int TempPosition = pointToPosition(x, y);
        if (TempPosition == -1) // 超出范围
        {
            return;
        }

        // 类型为0的项目不参与移动
        Map<String, Object> tempMap = (Map<String, Object>) ((MainActivity.IconAdapter) getAdapter())
                .getItem(TempPosition);
        int tempType = (Integer) tempMap.get("type");
        if (tempType == 0) {
            return;
        }
        // The edge animation can only run before changed is set here.
        animationFirstOrLast();
        changed = true;

        int OffsetY = 0;

        // When specialItemY is unset, the offset is the travel since the drag began; otherwise it
        // is measured from half a cell below the recorded top.
        if (specialItemY == -1) {
            OffsetY = y - mLastY;
        } else {
            OffsetY = y - specialItemY - halfItemWidth;
        }

        int lOffsetY = 0;

        if (leftBtmItemY == -1) {
            lOffsetY = y - mLastY;
        } else {
            lOffsetY = y - leftBtmItemY - halfItemWidth;
        }

        // 修改dropPosition, 先在该项目上覆盖一个拖动效果。
        if (TempPosition != -1 && TempPosition != dragPosition) {
            // A different cell under the pointer becomes the target.
            dropPosition = TempPosition;
        } else if (specialPosition != -1 && dragPosition == specialPosition
                && OffsetY >= halfItemWidth) {
            // With the pointer still over the dragged cell, dragging the special item, or the last
            // row's first item, down by half a cell targets the last item; with 5 items, dragging
            // 3 down targets 4.
            dropPosition = itemTotalCount - 1; // 设置数据的最后一项
        } else if (leftBottomPosition != -1
                && dragPosition == leftBottomPosition
                && lOffsetY >= halfItemWidth) {
            dropPosition = itemTotalCount - 1; // 设置数据的最后一项
        }

        // 为dragPosition设置新的点，每次都以startPosition来计算
        if (dragPosition != startPosition) {
            // Steps are always counted from startPosition, which advances only when an exchange
            // completes.
            dragPosition = startPosition;
        }
        // 正负决定移动方向。向左或者向右
        int MoveNum = dropPosition - dragPosition;

        // 根据dragPosition做特殊处理
        if (dragPosition != startPosition && dragPosition == dropPosition) {
            MoveNum = 0;
        }
        // A positive difference means the target comes later in the list, so each item in between
        // slides back one cell; a negative one slides them forward.
        if (MoveNum != 0) {
            int itemMoveNum = Math.abs(MoveNum);
            // 向后移动或者向前移动 itemMoveNum个
            for (int i = 0; i < itemMoveNum; i++) {
                // With 2 columns and a move from 0 to 3: step 1 slides item 1 left one cell (X -1,
                // Y 0), step 2 slides item 2 to the end of the row above (X 1, Y -1), and step 3
                // slides item 3 left.
                float Xoffset = 0;
                float Yoffset = 0;
                if (MoveNum > 0) {
                    holdPosition = dragPosition + 1;
                    if (dragPosition / nColumns == holdPosition / nColumns) {
                        Xoffset = -1;
                    } else {
                        Xoffset = nColumns - 1;
                    }
                    Yoffset = (dragPosition / nColumns == holdPosition
                            / nColumns) ? 0 : -1;
                } else {
                    holdPosition = dragPosition - 1;
                    if (dragPosition / nColumns == holdPosition / nColumns) {
                        Xoffset = 1;
                    } else {
                        Xoffset = -(nColumns - 1);
                    }
                    Yoffset = (dragPosition / nColumns == holdPosition
                            / nColumns) ? 0 : 1;
                }
                // moveView is null when holdPosition is off screen; type 0 items are not animated
                // either. In both cases only the index advances.
                ViewGroup moveView = (ViewGroup) (getChildAt(holdPosition - getFirstVisiblePosition()));
                Animation moveAnimation = getMoveAnimation(Xoffset, Yoffset,
                        300);
                final MainActivity.IconAdapter adapter = (MainActivity.IconAdapter) getAdapter();
                // 将当前的Item的下一项保存。
                final Map<String, Object> temp = (Map<String, Object>) adapter
                        .getItem(holdPosition);

                if (moveView != null
                        && (Integer) temp.get("type") != 0) {
                    moveView.startAnimation(moveAnimation);
                }

                // The final step's animation is remembered, and only its end changes the data.
                dragPosition = holdPosition;
                if (dragPosition == dropPosition) {
                    LastAnimationID = moveAnimation.toString();
                }

                // Every start sets isMoving. Only the end of the remembered final animation, and
                // only if the target item is not type 0, exchanges startPosition and dropPosition
                // in the adapter, makes dropPosition the new start and clears isMoving.
                moveAnimation
                        .setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                                isMoving = true;

                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {

                                String animaionID = animation.toString();
                                if (animaionID
                                        .equalsIgnoreCase(LastAnimationID)
                                        && (Integer) ((Map<String, Object>) adapter
                                        .getItem(dropPosition)).get("type") != 0) {
                                    adapter.exchange(startPosition, dropPosition);

                                    startPosition = dropPosition;
                                    isMoving = false;

                                }
                            }
                        });
            }
        }
    }

    // 设置一定的时间使用handler
    private void changeViewPage(final int action, final GridView view) {
        // After 1 s, a page change is asked for only if the pointer is still in the same outer
        // eighth of the screen (below 135 or above 945 on a 1080 px screen), no slide is running
        // and isReady is set; isReady is then cleared. readyChangePage is always reset, so the
        // next edge visit can schedule again.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (action == 6 && readyChangePage == true && isMoving == false) {
                    if (isReady == true && nowx < Configure.screenWidth / 8) {
                        pageListener.page(6, -200, 0, 0, 1, dragPosition);
                        isReady = false;
                    }
                } else if (action == 7 && readyChangePage == true
                        && isMoving == false) {
                    Log.i(TAG, "isReady===" + isReady + ",nowx===" + nowx);
                    if (isReady == true
                            && nowx > Configure.screenWidth
                            - Configure.screenWidth / 8) {
                        pageListener.page(7, -200, 0, 0, 1, dragPosition);
                        isReady = false;
                    }
                }
                readyChangePage = false;
            }
        }, 1000);
    }

    /**
     * Wraps x into 0 to screenWidth by adding or subtracting screen widths. On a 1080 px screen,
     * -200 becomes 880, and 2300 becomes 1220, then 140. Values already in range, including 0 and
     * screenWidth, come back unchanged.
     */
    private int getXModel(int x) {
        if (x < 0) {
            x = Configure.screenWidth + x;
            if (x < 0) {
                x = getXModel(x);
            }
        } else if (x > Configure.screenWidth) {
            x = x - Configure.screenWidth;
            if (x > Configure.screenWidth) {
            }
            x = getXModel(x);
        }
        return x;
    }

    /**
     * 拖动变化
     *
     * @param x
     * @param y
     * @param isSelf
     */
    private void onDragChange(int x, int y, boolean isSelf) {

        // A pointer outside the screen width sends code 8 with the wrapped x and the unchanged y.
        // Inside, nowx and nowy are stored, and the first entry into either edge band schedules
        // one delayed check.
        if (x < 0 || x > Configure.screenWidth) {
            pageListener.page(8, -200, getXModel(x), y, 2, 0);
        }

        if (x >= 0 && x <= Configure.screenWidth) {
            // 停留一定时间后再翻页

            nowx = x;
            nowy = y;

            if (x < Configure.screenWidth / 8) {

                if (!readyChangePage) {
                    readyChangePage = true;
                    changeViewPage(6, this);
                }
            } else if (x > Configure.screenWidth - Configure.screenWidth / 8) {
                if (!readyChangePage) {
                    readyChangePage = true;
                    changeViewPage(7, this);
                }
            }

        }
    }

    private void onDrag(int x, int y) {

        // Edge tracking uses the raw x, before it is wrapped.
        onDragChange(x, y, false);

        x = getXModel(x);
        if (iv_drag != null) {
            windowParams.alpha = 0.8f;
            // The image follows the pointer's travel since the first move event, placed from the
            // cell's origin with startDrag's offsets and shifted back by movePage screen widths.
            windowParams.x = x - mLastX - xtox + fromView.getLeft() + 28
                    - movePage * Configure.screenWidth;

            windowParams.y = y - mLastY - ytoy + fromView.getTop() + (int) (40 * Configure.screenDensity) + 8;
            windowManager.updateViewLayout(iv_drag, windowParams);

        }

        // A pointer within 100 px either side of the horizontal centre and within the bottom 200
        // px sends code 2; otherwise code 3 is sent while Configure.isDelDark is set.
        if (x > Configure.screenWidth / 2 - 100
                && x < Configure.screenWidth / 2 + 100
                && y > Configure.screenHeight - 200) {// 此处魔鬼代码， 原因，还有停靠栏高度处理。
            pageListener.page(2, -100, 0, 0, 0, 0);
        } else if (Configure.isDelDark) {// 灰色删除
            pageListener.page(3, -200, 0, 0, 0, 0);
        }

    }

    public void setPageListener(G_PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setOnItemChangeListener(G_ItemChangeListener pageListener) {
        this.itemListener = pageListener;
    }

    private void onDrop(int x, int y) {
        // A release outside the screen width sends code 8; a release strictly inside it sends code
        // 9, but only if no move was made during the drag.
        if (x < 0 || x > Configure.screenWidth) {
            pageListener.page(8, -200, getXModel(x), y, 1, 0);
        }
        if (x > 0 && x < Configure.screenWidth && !changed) {// 不加上changed，导致所有放下操作。
            pageListener.page(9, -200, x, y, 1, 0);
        }

        x = getXModel(x);

        // 重置
        isReady = true;
        // The drag flags are reset before the listeners run, so the next drag starts from a ready
        // state.
        readyChangePage = false;
        Configure.isMove = false;

        MainActivity.IconAdapter adapter = (MainActivity.IconAdapter) this.getAdapter();
        adapter.showDropItem(true); // 把放下去的item显示出来
        adapter.notifyDataSetChanged(); // 即可重用getView();
        // With isDelDark set, the dragged cell stays hidden and no position change is sent;
        // otherwise swapView may report a cross-page move.
        if (Configure.isDelDark) {
            pageListener.page(5, -300, 0, 0, 0, 0);
            fromView.setVisibility(View.GONE);
        } else {
            pageListener.page(4, -300, 0, 0, 0, 0);
            swapView(x, y);
        }
    }

    private void swapView(int x, int y) {
        // The x value was already wrapped into this grid's own coordinates in onDrop, so the hit
        // test uses it as is.
        int tempPosition = pointToPosition(x, y);
        if (tempPosition != -1) {
            dropPosition = tempPosition;
        }
        // The item listener hears of the drop only when movePage is non-zero; movePage is cleared
        // after every drop.
        if (movePage != 0) {
            itemListener.change(dragPosition, dropPosition, movePage);
        }
        movePage = 0;
    }

    public void swapPage(int ev1, int ev2) {
        // The image is removed before the drop logic runs.
        stopDrag();
        onDrop(ev1, ev2);
    }

    /**
     * 停止拖动。
     */
    public void stopDrag() {
        // Calling this with no image shown does nothing; clearing iv_drag also stops
        // onTouchEvent's drag handling.
        if (iv_drag != null) {
            windowManager.removeView(iv_drag);
            iv_drag = null;
        }
    }

    /**
     * The adapter's showDropItem(false) stays in effect until onDrop passes true.
     */
    private void hideDropItem() {
        ((MainActivity.IconAdapter) this.getAdapter()).showDropItem(false);
    }

    /**
     * The first argument sets the end X and the second the end Y, both in multiples of the view's
     * own size, starting from no offset.
     */
    public Animation getMoveAnimation(float fromY, float toY, int time) {
        TranslateAnimation go = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        go.setFillAfter(true); // 设置为true动画转化结束后被应用
        go.setDuration(time);
        return go;
    }

    /**
     * Same translation as getMoveAnimation, with a fixed 550 ms duration.
     */
    public Animation getMyAnimation(float fromY, float toY) {
        TranslateAnimation go = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        go.setFillAfter(true); // 设置为true动画转化结束后被应用
        go.setDuration(550);
        return go;
    }

    /**
     * Start and end X are both fromY, and start and end Y are both toY. The view sits at that
     * fixed offset while it fades in from 0.1 alpha and shrinks from 1.2 to normal size over 550
     * ms.
     */
    public Animation getDownAnimation(float fromY, float toY) {
        AnimationSet as = new AnimationSet(true);
        TranslateAnimation go = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY,
                TranslateAnimation.RELATIVE_TO_SELF, toY);
        go.setFillAfter(true); // 设置为true动画转化结束后被应用
        go.setDuration(550);// 设置动画持续时间

        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(550);

        ScaleAnimation scale = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f);
        scale.setFillAfter(true);
        scale.setDuration(550);

        as.addAnimation(go);
        as.addAnimation(alpha);
        as.addAnimation(scale);
        return as;
    }

    /**
     * Spins the view one full turn about its centre while fading it out, over 550 ms.
     */
    public Animation getDelAnimation(int toX, int toY) {
        AnimationSet as = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(550);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(550);

        as.addAnimation(alpha);
        as.addAnimation(rotate);
        return as;
    }

    /**
     * 移动变化事件
     */
    public interface G_PageListener {
        /**
         * The first argument is a numeric code; which of the other values are filled depends on
         * the call site in this class, e.g. code 8 carries the wrapped x and y.
         */
        public void page(int pageID, int x, int y, int z, int whichone, int bihua);

    }

    public interface G_ItemChangeListener {
        /**
         * Called from swapView with the drag position, the drop position and movePage.
         */
        public void change(int sec, int to, int page);
    }
}
