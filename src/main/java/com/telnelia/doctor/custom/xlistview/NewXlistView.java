/*
 * A ListView with a pull-up "load more" footer and a stretchy header image that follows a downward
 * pull at the top of the list. onTouchEvent drives both effects. ACTION_MOVE either changes
 * headView's top margin or the footer's bottom margin. Any other action ends the gesture: it may
 * fire onRefresh or onLoadMore, then animates the header back with MarginAnimation and the footer
 * back with the Scroller, which computeScroll applies frame by frame. The list is its own
 * OnScrollListener and forwards events to the caller's listener, recording item counts for bottom
 * detection. The caller must assign headView and height for the header effect.
 */
package com.telnelia.doctor.custom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

public class NewXlistView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Divides the finger movement before it reaches the footer, so the footer grows slower than
     * the drag: a 90 px upward drag adds 50 px of margin.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Length in ms of the Scroller run that returns the footer margin to 0.
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * Threshold in px. It applies to the footer margin (ready or load) and to the header pull
     * distance that triggers refresh on release.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    // at bottom, trigger
    // load more.
    private static final int SCROLLBACK_HEADER = 0;
    /**
     * Tells computeScroll which view the Scroller drives; resetFooterHeight sets the footer value.
     */
    private static final int SCROLLBACK_FOOTER = 1;

    /**
     * -1 means no gesture is in progress, so onTouchEvent reseeds it from the next event.
     */
    private float mLastY = -1; // save event y
    private Scroller mScroller; // used for scroll back
    /**
     * The caller's listener, kept here because the framework-level listener is this list itself.
     */
    private AbsListView.OnScrollListener mScrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private IXListViewListener mListViewListener;

    // -- footer view
    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Refreshed by isLastPage() from the counts of the last onScroll.
     */
    public boolean isLastPage;
    // total list items, used to detect is at the bottom of listview.
    private int mTotalItemCount;

    /**
     * True when the last adapter row, the footer included, is on screen, as computed in onScroll.
     */
    public boolean isLastItem;
    private int mvisibleItemCount;

    // for mScroller, scroll back from header or footer.
    private int mScrollBack;

    // -- header view
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false; // is refreashing.
    private TextView mHeaderTimeView;
    private int mHeaderViewHeight; // header view's height
    private boolean mIsFooterReady = false;

    /**
     * First visible position recorded each time scrolling goes idle.
     */
    public int cur_position;

    // 是否滑动过 刷新条
    public boolean scrollFlag;
    // 滑动过 后 复位动画过程 ,不执行 手指的触发
    public boolean touchFlag;
    // 是否置顶
    public boolean flag;

    /**
     * Assigned by the caller and must carry FrameLayout.LayoutParams, since its params are cast to
     * them. While it is null, no header stretching or reset happens.
     */
    public ImageView headView;
    // 头部可滑动距离
    public int maxHeight;
    /**
     * Resting top margin of headView; the pull offset is added to it, and MarginAnimation returns
     * to it.
     */
    public int height;
    // 最小高度
    public int minHeight;
    /**
     * Raw y that the header pull is measured from; it moves up with the finger whenever the finger
     * goes above it.
     */
    float startTouchY;
    /**
     * Header reset time in ms, used when the scaled time in resetHeaderHeight is not positive.
     */
    public int duration = 300;


    public NewXlistView(Context context) {
        super(context);
        initWithContext(context);
    }

    public NewXlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public NewXlistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    /**
     * The super call registers this list as the real scroll listener. Without it, onScroll never
     * runs and mTotalItemCount stays 0, which breaks bottom detection.
     */
    private void initWithContext(Context context) {
        mScroller = new Scroller(context,
                new DecelerateInterpolator());
        // XListView need the scroll event, and it will disPatch the event to
        // user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init footer view
        mFooterView = new XListViewFooter(context);

    }

    /**
     * The footer is added before super.setAdapter so the list wraps the adapter with it. The flag
     * stops repeated setAdapter calls from adding a second footer.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (mIsFooterReady == false) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        // Enabling also clears mPullLoading, so a load that was never stopped cannot block the
        // next one. Disabling hides the footer and drops its click handler.
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        // Acts only while a refresh is running, so extra calls do nothing.
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // Acts only while loading, so the footer state resets once per load.
        if (mPullLoading == true) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * set last refresh time
     */
    public void setRefreshTime(String time) {
        if (mHeaderTimeView != null) {
            mHeaderTimeView.setText(time);
        }
    }

    /**
     * Only listeners that implement OnXScrollListener are told; a plain OnScrollListener is
     * skipped.
     */
    private void invokeOnScrolling(float tempY, float startY) {
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onXScrolling(headView, tempY, startY);
        }
    }

    private void updateHeaderHeight(float delta) {
        setSelection(0);
    }

    /**
     * Animates headView back when its top margin is above height. The time is duration × (1 −
     * |topMargin/height|): with height −200 and topMargin −100 it is 300 × 0.5 = 150 ms. With a
     * positive height the result is never positive, so the full duration is used.
     */
    private void resetHeaderHeight() {
        if (headView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headView.getLayoutParams();

            if (params.topMargin > height) {
                float interpolatedTime = 1 - Math.abs((float) params.topMargin / height);
                int time = (int) (duration * interpolatedTime);
                Log.e("tag", "---time---->" + time);
                if (time <= 0) {
                    time = duration;
                }
                // Requires any animation on headView to be a MarginAnimation. A running one
                // (isStart) is left alone, so a second release mid-animation does not restart it.
                MarginAnimation anim = (MarginAnimation) headView.getAnimation();
                if (anim == null) {
                    // The constructor reads the current top margin as the start point.
                    MarginAnimation anim1 = new MarginAnimation(headView);
                    anim1.setDuration(time);
                    headView.startAnimation(anim1);
                } else {
                    if (anim.isStart == false) {
                        // Re-reads the current margin so the reused animation starts from where
                        // the header is now.
                        anim.setStartY(params.topMargin);
                        anim.setDuration(time);
                        headView.startAnimation(anim);
                    }
                }
            }
            // Cleared so the next pull has to arm the header again.
            scrollFlag = false;
        }
        touchFlag = false;

    }

    /**
     * Adds delta to the footer's bottom margin. For example, margin 40 plus delta 18 gives 58,
     * which is above 50, so the state becomes READY. While loading, the margin still moves but the
     * state stays as it is.
     */
    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
                // more.
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    /**
     * Only a positive margin is scrolled back: the Scroller runs from the margin to 0, and
     * invalidate makes computeScroll start applying it.
     */
    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * The state is set before the callback, so a listener that calls stopLoadMore at once still
     * finds mPullLoading true and resets the footer.
     */
    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a reset, whatever event arrives first seeds both the move origin and the pull
        // origin.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
            startTouchY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListViewListener != null) {
                    // Fires on every touch-down, including ones that go on to scroll.
                    mListViewListener.doSomethingOnclick();
                }
                mLastY = ev.getRawY();
                break;
            // deltaY is positive when the finger moves down. Outside the top-pull case, both
            // remaining branches pass −deltaY/1.8 to the footer, so an upward drag grows it and a
            // downward drag shrinks it.
            case MotionEvent.ACTION_MOVE:
                // top index 0 position
                final float deltaY = ev.getRawY() - mLastY;

                mLastY = ev.getRawY();

                Log.i(this.getClass().getName(), "数据监测：" + getFirstVisiblePosition() + "---->" + getLastVisiblePosition());
                // Header stretching only applies while position 0 is the first visible row and the
                // finger is moving down.
                if (getFirstVisiblePosition() == 0 && deltaY > 0) {
                    float tempY = ev.getRawY();
                    // 0 is treated as an unset start point.
                    if (startTouchY == 0.0f) {
                        startTouchY = tempY;
                    }
                    // When the finger goes above the start point, the start follows it and the
                    // list scrolls normally, so the pull is measured from the highest point
                    // reached.
                    if (tempY < startTouchY) {
                        startTouchY = tempY;
                        scrollFlag = true;
                        return super.onTouchEvent(ev);
                    }
                    // A positive result is damped by 4 and a non-positive one by 2. For example,
                    // height 0 and a 200 px pull give a top margin of 50.
                    float offset = tempY - startTouchY;
                    int newPadding = (int) offset + height;
                    if (!scrollFlag && ev.getRawY() > startTouchY) {
                        scrollFlag = true;
                    }
                    if (headView != null && scrollFlag) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headView.getLayoutParams();
                        if (newPadding > 0) {
                            newPadding = newPadding / 4;
                        } else {
                            newPadding = newPadding / 2;
                        }
                        params.topMargin = newPadding;
                        headView.requestLayout();
                    }
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && ((mFooterView.getBottomMargin() > 0) || (deltaY < 0))) {
                    // the delta can be altered to improve the sliding
                    // experience
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                } else {
                    // the delta can be altered to improve the sliding
                    // experience
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // getAction() values other than DOWN and MOVE, such as up, cancel or pointer events,
            // end the gesture here.
            default:
                // reset
                mLastY = -1;
                // Refresh fires only when released at the top after a pull of more than 50 px from
                // startTouchY. The header reset runs whether or not the threshold was reached.
                if ( getFirstVisiblePosition() == 0) {
                    // invoke refresh when pulled far enough
                    if (mEnablePullRefresh && ev.getRawY() - startTouchY > PULL_LOAD_MORE_DELTA) {
                        mPullRefreshing = true;
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();

                        }
                    }
                    resetHeaderHeight();

                }
                // Load more needs the last row visible and a footer margin above 50. The footer
                // slides back afterwards in either case, even while loading.
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // invoke load more.
                    if (mEnablePullLoad
                            && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                }
                resetFooterHeight();
                break;
        }
        // Every event also goes to ListView, so normal scrolling and item clicks continue
        // alongside the header and footer effects.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // On each frame of a Scroller run, the current y becomes the footer margin, and
        // postInvalidate asks for the next frame. The header is moved by MarginAnimation instead.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Only stores the listener; the list stays registered as its own listener and forwards events.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Captured only when scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            cur_position = this.getFirstVisiblePosition();
        }
        // send to user's listener
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

        // On idle, both callbacks can fire in one call when every row fits on screen. getCount
        // includes the footer, so "bottom" means the footer row is visible.
        switch (scrollState) {
            // 当不滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部

                if (getLastVisiblePosition() == (getCount() - 1)) {
                    if (mListViewListener != null) {
                        mListViewListener.doSomethingOnLastItemScroll();
                    }
                }

                if (getFirstVisiblePosition() == 0){
                    if (mListViewListener != null) {
                        mListViewListener.doSomethingOnTopItemScroll();
                    }
                }

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Kept for the bottom checks in onTouchEvent and isLastPage; both counts include the
        // footer.
        mTotalItemCount = totalItemCount;
        mvisibleItemCount = visibleItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            isLastItem = true;
        } else {
            isLastItem = false;
        }
    }

    public boolean isLastPage() {
        // True when the rows from the first visible one to the end fit in the visible count. For
        // example, total 20, first 12, visible 8 gives 8 ≤ 8, so true.
        if (mTotalItemCount - getFirstVisiblePosition() <= mvisibleItemCount) {
            isLastPage = true;
        } else {
            isLastPage = false;
        }
        return isLastPage;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Moves the target's top margin linearly from startY to the list's height. absHeight is the
     * signed distance: startY 150 and height 0 give −150, so at time 0.5 the margin is 75.
     */
    class MarginAnimation extends Animation {

        private int startY;
        View view;
        private FrameLayout.LayoutParams params;
        int absHeight;

        public MarginAnimation(View targetView) {
            this.view = targetView;
            this.params = (FrameLayout.LayoutParams) targetView
                    .getLayoutParams();
            this.startY = params.topMargin;
            absHeight = height - startY;
        }

        public void setStartY(int startY) {
            this.startY = startY;
            absHeight = height - startY;
        }

        /**
         * True while frames are being applied and false once time reaches 1.0; resetHeaderHeight
         * checks it to avoid restarting a running animation.
         */
        public boolean isStart;

        /**
         * Last applied time, so a frame moves the margin only when the time has increased.
         */
        float tmpTime;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            isStart = true;
            if (interpolatedTime > 0 && interpolatedTime > tmpTime) {
                int midHeight = (int) (absHeight * interpolatedTime) + startY;
                params.topMargin = midHeight;
                view.requestLayout();
                tmpTime = interpolatedTime;
            }
            // Only the exact end value marks the animation as finished.
            if (interpolatedTime == 1.0f) {
                isStart = false;
            }
        }

    }

    /**
     * Listener extension that receives headView with the raw y positions of the pull.
     */
    public interface OnXScrollListener extends OnScrollListener {
        public void onXScrolling(View view, float tmpY, float startY);
    }

    /**
     * Callbacks for refresh, load more, touch-down, and idle at the top or the bottom.
     */
    public interface IXListViewListener {
        public void onRefresh();
        public void onLoadMore();

        public void doSomethingOnclick();
        public void doSomethingOnTopItemScroll();
        public void doSomethingOnLastItemScroll();//滑动到列表底部时的动作
    }
}
