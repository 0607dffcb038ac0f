/*
 * Snaps a vertical RecyclerView with a LinearLayoutManager so that an item lines up after
 * scrolling. The scroll callbacks record the last direction and the offset at rest. When scrolling
 * settles, or travels past one item while interception is on, move picks the first or last visible
 * item to scroll to. It can also report the middle completely visible position once a snap starts.
 */
package com.code.space.reslib.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class PageScrollListener extends RecyclerView.OnScrollListener {
	private static final int SCROLL_THRESHOLD = 20;
	private LinearLayoutManager mManager;
	private RecyclerView mRecyclerView;
	private int mOffset;
	/**
	 * True when the last large scroll had positive dy. It changes only when |dy| exceeds
	 * SCROLL_THRESHOLD, so small jitters keep the old direction.
	 */
	private boolean mScrollState = true;
	private boolean mIsInterceptorScroll = false;
	
	private OnScrollCompletedListener mScrollCompletedListener;
	
	/**
	 * The fields are taken from the first call only, but the touch listener is set again on every
	 * call, replacing any other touch listener on the view.
	 */
	private void init(final RecyclerView recyclerView, LinearLayoutManager manager) {
		if (mRecyclerView == null) {
			mRecyclerView = recyclerView;
		}

		if (mManager == null) {
			mManager = manager;
		}

		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A multi-finger touch snaps at once and passes the event to the view's own
				// intercept logic.
				if (event.getPointerCount() >= 2) {
					reset();
					return ((RecyclerView) v).onInterceptTouchEvent(event);
				}
				return false;
			}
		});
	}
	
	/**
	 * 设置是否拦截停止滚动
	 */
	public PageScrollListener setIsInterceptorScroll(boolean isInterceptorScroll) {
		this.mIsInterceptorScroll = isInterceptorScroll;
		return this;
	}
	
	public PageScrollListener setScrollCompletedListener(OnScrollCompletedListener listener) {
		this.mScrollCompletedListener = listener;
		return this;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		init(recyclerView, (LinearLayoutManager) recyclerView.getLayoutManager());
		switch (newState) {
			case RecyclerView.SCROLL_STATE_IDLE:
				// The resting offset is the base against which onScrolled measures travel.
				mOffset = recyclerView.computeVerticalScrollOffset();
				move(recyclerView);
				break;
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
		init(recyclerView, manager);

		if (Math.abs(dy) > SCROLL_THRESHOLD) {
			mScrollState = dy > 0;
		}
		
		if (!mIsInterceptorScroll) {
			return;
		}

		// Distance moved since the last idle; e.g. with a 300px first item, moving 301px from the
		// base stops the fling and snaps.
		int offset = Math.abs(recyclerView.computeVerticalScrollOffset() - mOffset);
		View firstVisible = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
		// 当滚动的距离超过第一个可见项的高度后
		if (firstVisible != null && offset > firstVisible.getHeight()) {
			recyclerView.stopScroll();
			move(recyclerView);
		}
	}

	private void reset() {
		move(mRecyclerView);
	}

	private void move(final RecyclerView recyclerView) {
		final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
		View child = manager.findViewByPosition(manager.findFirstVisibleItemPosition());
		if (child == null) {
			return;
		}

		// An item already flush with the top needs no snap, and then no completion callback fires
		// either.
		int top = Math.abs(child.getTop());
		if (top == 0) {
			return;
		}

		// e.g. top 50 of a 100px item gives 0.5. With positive dy last seen, that is past 0.35 and
		// snaps to the last visible item. With negative dy, it is under 0.65 and snaps to the
		// first.
		float percent = (float) Math.abs(top) / child.getHeight();
		if (mScrollState) {
			if (percent <= 0.35) {
				recyclerView.smoothScrollToPosition(manager.findFirstVisibleItemPosition());
			} else {
				recyclerView.smoothScrollToPosition(manager.findLastVisibleItemPosition());
			}
		} else {
			if (percent >= 0.65) {
				recyclerView.smoothScrollToPosition(manager.findLastVisibleItemPosition());
			} else {
				recyclerView.smoothScrollToPosition(manager.findFirstVisibleItemPosition());
			}
		}
		
		if (mScrollCompletedListener != null) {
			int position = -1;
			// Integer division: a 500px list over 100px items gives 5, which is odd, so a midpoint
			// position is reported; 400px gives 4, which is even, and nothing is reported.
			if (recyclerView.getHeight() / manager.findViewByPosition(manager.findFirstVisibleItemPosition()).getHeight() % 2 == 0) {
				// 能够被整除, 不做处理
			} else {
				// e.g. completely visible positions 3 to 7 give 5.
				position = (manager.findFirstCompletelyVisibleItemPosition() + manager.findLastCompletelyVisibleItemPosition()) / 2;
			}
			if (position == -1) {
				return;
			}
			
			mScrollCompletedListener.onScrollCompleted(position);
		}
	}


	/**
	 * 滚动完成监听
	 */
	public interface OnScrollCompletedListener {
		void onScrollCompleted(int position);
	}
}
