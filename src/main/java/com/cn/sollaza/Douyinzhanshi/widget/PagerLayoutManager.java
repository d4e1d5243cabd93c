/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager by attaching a PagerSnapHelper. It
 * reports the page life cycle to OnViewPagerListener. The first time the view at position 0 is
 * attached, onInitComplete fires once. Each page view that detaches is released, with its
 * direction taken from the last scroll delta. When scrolling stops on a different page than
 * before, onPageSelected fires.
 */
package com.cn.sollaza.Douyinzhanshi.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整页滑动的布局管理器：每次停在一页上，并把初始化、选中、释放告诉OnViewPagerListener
 */
public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private int mDrift;//最近一次滑动的位移，>=0 表示向下一页
    /**
     * Starts at 0, so the first page is announced only through onInitComplete. Coming back to page
     * 0 later still counts as a change and is selected.
     */
    private int mCurrentPosition = 0;
    /**
     * Makes onInitComplete fire at most once, even if position 0 is attached again after
     * recycling.
     */
    private boolean mInitComplete = false;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps repeated attaches from registering this listener twice.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    //第一页出现时初始化完成
    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (mOnViewPagerListener != null && !mInitComplete && getPosition(view) == 0) {
            mInitComplete = true;
            mOnViewPagerListener.onInitComplete(view);
        }
    }

    //离开屏幕的页被释放
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (mOnViewPagerListener != null) {
            // A last delta of zero counts as forward.
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view), view);
        }
    }

    //滑动停下时，停住的那一页被选中
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            // The snap helper picks the view it has settled on, which is the page now on screen.
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                if (position != mCurrentPosition) {
                    mCurrentPosition = position;
                    // The second argument is true only for the last adapter position, for example
                    // position 9 of 10 items.
                    mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1, snapView);
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is recorded before scrolling, so detach callbacks raised during this scroll
        // already see its direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
