package com.cn.sollaza.shouye;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list comes to rest after an upward swipe with its last row (the
 * loading footer) fully in view. currentPage counts the calls.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int currentPage = 0;
    //上一次滑动是否向上（dy>0）
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlidingUpward) {
            // The list's layout manager must be a LinearLayoutManager or a subclass.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            if (lastItemPosition == manager.getItemCount() - 1) {
                // The count goes up before the call, so the first call gets 1. Every call counts,
                // even one that loads nothing.
                onLoadMore(++currentPage);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last scroll delta counts. A final downward move cancels the load-more check.
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore(int currentPage);
}
