/*
 * Calls a load-more callback when a RecyclerView comes to rest near its end, then blocks further
 * calls until the owner clears the flag with setLoadMoreState(false).
 */
package com.fendania.app.rrs.framework.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * recycleView滑到底部进行上提加载更多
 */

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean mOnLoadMore = false;
    private OnLoadMoreListener mListener;

    public interface OnLoadMoreListener {
        void doLoadMore();
    }

    public LoadMoreScrollListener(OnLoadMoreListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 设置为true时,滑动到底部不再触发加载更多;触发加载后状态会被置为true
     */
    public void setLoadMoreState(boolean loadMoreState) {
        mOnLoadMore = loadMoreState;
    }

    public boolean getLoadMoreState() {
        return mOnLoadMore;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        //如果recycleView滑动到了底部,即scroll停止后
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (mOnLoadMore) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();

            // The layout manager must be a LinearLayoutManager; any other type throws
            // ClassCastException here.
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int lastVisibleItem = manager.findLastVisibleItemPosition();

            // This fires when the last or second-to-last item is visible: with 20 items, position
            // 18 or 19 triggers it. An empty list gives 0 items and a last visible position of -1,
            // and -1 >= -2 also triggers it.
            if (lastVisibleItem >= totalItemCount - 2) {
                mListener.doLoadMore();
                // The flag is set after the callback returns, so a setLoadMoreState(false) made
                // synchronously inside doLoadMore is overwritten.
                mOnLoadMore = true;
            }
        }
    }

}
