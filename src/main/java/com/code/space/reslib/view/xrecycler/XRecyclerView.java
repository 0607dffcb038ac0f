/*
 * Adds pull-to-refresh and paged loading to a RecyclerView by wrapping the app's adapter in
 * WrapAdapter, which places a shared RefreshHeader row, the added header views and a shared
 * LoadingFooter row around the app's rows. DataObserver relays the app adapter's change
 * notifications to the wrapper with positions shifted. Touch handling grows or shrinks the refresh
 * header as the finger moves and decides on release whether to start a refresh, while scroll
 * callbacks decide when to ask for the next page. The flags refreshing, loadingMore and noMore are
 * the shared state; the methods that change them then call updateFooter or set the header, so both
 * indicator rows follow them.
 */
package com.code.space.reslib.view.xrecycler;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * <p>
 * The adapter given to {@link #setAdapter(Adapter)} is wrapped: row 0 is always the refresh header,
 * then the views from {@link #addHeaderView(View)}, then the adapter's rows, then the load-more
 * footer. So a row's adapterPosition is its position in the wrapped adapter: the adapter's row n
 * has adapterPosition n + 1 + (number of header views). The adapter's notify calls are passed on
 * with that shift.
 * <p>
 * Refresh: pulling down at the top of the list shows the header; releasing it fully pulled calls
 * {@link OnRefreshListener#onRefresh()}. {@link #setRefreshing(boolean)} only shows or hides the
 * header. Load-more: when a scroll (or a drag at the end of a short list) leaves the adapter's last
 * row visible, {@link OnLoadingListener#onLoadMore()} is called once; the next call waits for
 * {@link #loadMoreComplete()} (or new rows arriving), and none comes after {@link #setNoMore(boolean)
 * setNoMore(true)} until a refresh completes or {@link #reset()}.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * The refresh header, the footer right after it and the header views from TYPE_HEADER_BASE
     * upward form one contiguous range of types, which WrapAdapter.isFixedType tests; with two
     * header views that is 100000 to 100003.
     */
    private static final int TYPE_REFRESH_HEADER = 100000;
    private static final int TYPE_FOOTER = 100001;
    /**
     * Header view i has view type TYPE_HEADER_BASE + i.
     */
    private static final int TYPE_HEADER_BASE = 100002;
    /**
     * The header follows the finger at half its speed.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * The same two views serve every adapter set later; a view has only one parent, so each backs
     * exactly one row of the wrapper.
     */
    private final RefreshHeader refreshHeader;
    private final LoadingFooter loadingFooter;
    /**
     * Kept in insertion order; header view i sits at wrapped position i + 1, behind the refresh
     * header.
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * One observer instance moves from adapter to adapter in setAdapter, so it is unregistered
     * from the old adapter before a new one is wrapped.
     */
    private final AdapterDataObserver dataObserver = new DataObserver();
    /**
     * Null until an adapter is set and again after setAdapter(null); the code that reads it checks
     * for that.
     */
    private WrapAdapter wrapAdapter;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set while the header is held open for a refresh; it blocks new pulls through canPull and
     * blocks load-more checks.
     */
    private boolean refreshing;
    /**
     * Set once onLoadMore has been called and not yet answered, so the same page is not asked for
     * twice.
     */
    private boolean loadingMore;
    /**
     * Set only by setNoMore(true); cleared by refreshComplete, and so also by reset and
     * setRefreshing(false).
     */
    private boolean noMore;
    private OnRefreshListener refreshListener;
    private OnLoadingListener loadingListener;

    /**
     * Raw y of the last touch event seen, -1 between gestures.
     */
    private float lastY = -1;
    /**
     * The current gesture is pulling the refresh header.
     */
    private boolean pulling;

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        loadingFooter = new LoadingFooter(context);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // Turning pull off during a refresh leaves the header open until refreshComplete;
        // otherwise any partly pulled header collapses now.
        if (!enabled && !refreshing) {
            refreshHeader.setVisibleHeight(0);
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Dropping a pending page here keeps it from blocking checkLoadMore once loading is turned
        // back on.
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // Every wrapped position after the headers moves by one, so the whole list is rebound;
            // before an adapter exists the view is simply counted when rows are first asked for.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows (true) or hides (false) the refresh header; does not call the refresh listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            this.refreshing = true;
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            // Opens the header to full height at once, as when a refresh is started from code
            // rather than by a pull.
            refreshHeader.setVisibleHeight(refreshHeader.fullHeight);
        } else {
            refreshComplete();
        }
    }

    /**
     * Hides the refresh header. A refreshed list can page again, so this also clears no-more.
     */
    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setState(RefreshHeader.STATE_NORMAL);
        refreshHeader.setVisibleHeight(0);
        noMore = false;
        // Runs after noMore is cleared, so a footer showing the no-more text is hidden again, or
        // shows the spinner if a page is still pending.
        updateFooter();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * @param noMore true: the last page has been loaded; the footer says so and load-more stops
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // A pending page is dropped so the footer shows the no-more text instead of the spinner;
        // setNoMore(false) likewise leaves the footer hidden.
        loadingMore = false;
        updateFooter();
    }

    /**
     * Ends refresh and load-more and clears no-more, e.g. before a new search or after a failure.
     */
    public void reset() {
        refreshComplete();
        // Both calls update the footer; after the second one loadingMore and noMore are both
        // false, so an enabled footer ends hidden.
        loadMoreComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // Detaches the observer first, so later changes in the previous adapter no longer
            // reach this view.
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        // A fresh wrapper per adapter; it reads headerViews, refreshHeader and loadingFooter from
        // this view, so those carry over.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            // header, header views and footer take a whole row
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The lookup in place when the manager is set is kept and asked about app rows; a
            // lookup set on the grid later replaces this wrapper entirely.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null) {
                        // Without a wrapper there are no extra rows, so positions are passed on
                        // unshifted.
                        return lookup.getSpanSize(position);
                    }
                    // App rows are shifted back to the app's own numbering before asking the kept
                    // lookup: with one header view, headers count 2, so wrapped position 2 is the
                    // app's row 0; every other row spans all columns.
                    return wrapAdapter.isContent(position)
                            ? lookup.getSpanSize(position - wrapAdapter.getHeadersCount())
                            : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // a gesture that starts on a row reaches onTouchEvent only from its first intercepted move
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
            pulling = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            // Guard for an event arriving with no recorded position: it is taken as the start, so
            // the next delta is measured from it instead of from -1.
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is downward travel since the previous event; lastY moves on each
                // event, so every delta is incremental.
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Pulls only at the top of the list; a downward move opens the header, and while
                // it is open an upward move (dy < 0) shrinks it instead of scrolling the rows.
                if (canPull() && isOnTop() && (dy > 0 || refreshHeader.getVisibleHeight() > 0)) {
                    pulling = true;
                    // The header grows by half the finger's travel: a 60 px move adds 30 px, and
                    // setVisibleHeight clamps the result at 0.
                    refreshHeader.setVisibleHeight(refreshHeader.getVisibleHeight() + dy / DRAG_RATE);
                    // Reaching fullHeight switches to the release prompt; falling back below it
                    // restores the normal prompt.
                    refreshHeader.setState(refreshHeader.getVisibleHeight() >= refreshHeader.fullHeight
                            ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_NORMAL);
                    // the pull moves the header, not the rows
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture starts without a stale position.
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    // Only a real release with the header fully pulled starts a refresh; a CANCEL,
                    // or a release short of fullHeight, collapses the header.
                    if (e.getActionMasked() == MotionEvent.ACTION_UP
                            && refreshHeader.getVisibleHeight() >= refreshHeader.fullHeight) {
                        // setRefreshing runs first so the listener already sees isRefreshing()
                        // true and may call refreshComplete() inside onRefresh without it being
                        // undone; the listener was non-null when pulling was set, as canPull
                        // requires.
                        setRefreshing(true);
                        refreshListener.onRefresh();
                    } else {
                        refreshHeader.setVisibleHeight(0);
                    }
                    // the rows did not follow this gesture, so RecyclerView ends it without a fling
                    MotionEvent cancel = MotionEvent.obtain(e);
                    // The copy keeps the original's coordinates and only its action changes; e
                    // itself is left as it was, and the copy is recycled once RecyclerView has
                    // handled it.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean canPull() {
        // No pull while a refresh is showing, without a listener to call, or when pull is turned
        // off.
        return pullRefreshEnabled && refreshListener != null && !refreshing;
    }

    /**
     * The list shows its first row: the refresh header is laid out at the top.
     */
    private boolean isOnTop() {
        // If the header is not a child of this view, or its top is above the edge, the first row
        // is not fully in view and a drag scrolls the rows instead.
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= 0;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only scrolling toward the end of the list can bring the last row into view; scrolling
        // back is ignored.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checking on idle also covers a list too short to scroll, where onScrolled never reports
        // dy > 0.
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /**
     * Starts load-more when the adapter's last row is visible.
     */
    private void checkLoadMore() {
        // Each guard is a reason not to ask: nobody to call, nothing wrapped, loading turned off,
        // a page already pending, the last page loaded, or a refresh in progress.
        if (loadingListener == null || wrapAdapter == null || !loadingMoreEnabled
                || loadingMore || noMore || refreshing) {
            return;
        }
        int count = wrapAdapter.adapter.getItemCount();
        // An empty app adapter never asks for more; only linear layouts, GridLayoutManager
        // included as a subclass, report the last visible position.
        if (count == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The app's last row is at wrapped position headers + count - 1: with no header views and
        // 10 rows that is 1 + 10 - 1 = 10, so the call fires once position 10 is visible; the
        // footer at 11 need not be.
        if (lastVisible >= wrapAdapter.getHeadersCount() + count - 1) {
            // The flag and footer are set before the listener runs, so a setNoMore or
            // loadMoreComplete made inside onLoadMore is not overwritten.
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    private void updateFooter() {
        // Priority: loading turned off hides the footer, then the no-more text, then the spinner;
        // an idle footer is hidden.
        if (!loadingMoreEnabled) {
            loadingFooter.setState(LoadingFooter.STATE_HIDDEN);
        } else if (noMore) {
            loadingFooter.setState(LoadingFooter.STATE_NO_MORE);
        } else if (loadingMore) {
            loadingFooter.setState(LoadingFooter.STATE_LOADING);
        } else {
            loadingFooter.setState(LoadingFooter.STATE_HIDDEN);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadingListener {
        void onLoadMore();
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels for this display and truncates; at density 3, dp(50) gives 150.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * A spinner and a line of text in a row.
     */
    private static class IndicatorRow extends LinearLayout {
        final ProgressBar progressBar;
        final TextView textView;

        IndicatorRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            int size = dp(context, 20);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = dp(context, 8);
            addView(progressBar, lp);
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.GRAY);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts at height 0, so the row takes no space until a state or a pull gives it
            // height; RecyclerView.LayoutParams are used because the row is a RecyclerView child.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void show(boolean spinning, String text) {
            progressBar.setVisibility(spinning ? VISIBLE : GONE);
            textView.setText(text);
        }

        void setRowHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Skips setLayoutParams, which asks for a new layout, when the height is unchanged; a
            // pull calls this on every move.
            if (lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }
    }

    private static class RefreshHeader extends IndicatorRow {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE = 1;
        static final int STATE_REFRESHING = 2;

        /**
         * The height at which the header counts as fully pulled, and the height it keeps during a
         * refresh.
         */
        final int fullHeight;
        /**
         * A float so half-pixel drag steps add up over many moves; the row itself gets the
         * truncated int.
         */
        private float visibleHeight;

        RefreshHeader(Context context) {
            super(context);
            fullHeight = dp(context, 50);
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            switch (state) {
                case STATE_RELEASE:
                    show(false, "释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    show(true, "正在刷新...");
                    break;
                default:
                    show(false, "下拉刷新");
                    break;
            }
        }

        float getVisibleHeight() {
            return visibleHeight;
        }

        void setVisibleHeight(float height) {
            // An upward drag can push the sum below 0; it is clamped so the row never gets a
            // negative height.
            visibleHeight = Math.max(0, height);
            setRowHeight((int) visibleHeight);
        }
    }

    private static class LoadingFooter extends IndicatorRow {
        static final int STATE_HIDDEN = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        LoadingFooter(Context context) {
            super(context);
            setState(STATE_HIDDEN);
        }

        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    show(true, "正在加载...");
                    // WRAP_CONTENT lets the row fit its spinner and text; the hidden state sets 0
                    // so the footer takes no space.
                    setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case STATE_NO_MORE:
                    show(false, "没有更多了");
                    setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                default:
                    show(false, "");
                    setRowHeight(0);
                    break;
            }
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // one view per fixed row: a new holder is made for it each time instead of pooling
            setIsRecyclable(false);
        }
    }

    /**
     * The adapter RecyclerView sees: refresh header, header views, the app's rows, footer.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The app's positions are the wrapped positions minus getHeadersCount().
         */
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // Always at least 1, for the refresh header.
            return 1 + headerViews.size();
        }

        boolean isContent(int position) {
            // True only for the app's rows: one header view and 5 rows give headers 2, so
            // positions 2 to 6 are content and 7 is the footer.
            return position >= getHeadersCount() && position < getHeadersCount() + adapter.getItemCount();
        }

        private boolean isFixedType(int viewType) {
            // TYPE_FOOTER lies inside this range, so the footer counts as fixed too; the upper
            // bound grows with each added header view.
            return viewType >= TYPE_REFRESH_HEADER && viewType < TYPE_HEADER_BASE + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // The trailing 1 is the footer row, counted even when the footer is hidden at height
            // 0.
            return getHeadersCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                // Header view i sits at position i + 1, so position - 1 gives its index.
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isContent(position)) {
                int type = adapter.getItemViewType(position - getHeadersCount());
                // An app type inside the fixed range would make onCreateViewHolder build a fixed
                // row in place of the app's row, so it is rejected.
                if (isFixedType(type)) {
                    throw new IllegalStateException("XRecyclerView reserves view types " + TYPE_REFRESH_HEADER + " and up");
                }
                return type;
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            // Fixed rows, and app rows without stable ids, report NO_ID.
            if (isContent(position) && adapter.hasStableIds()) {
                return adapter.getItemId(position - getHeadersCount());
            }
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Refresh header and footer are matched before isFixedType, since both fall in its
            // range but have no entry in headerViews and would give a negative index there.
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedViewHolder(loadingFooter);
            }
            if (isFixedType(viewType)) {
                return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fixed rows have nothing to bind; their content is set by the state methods.
            if (isContent(position)) {
                adapter.onBindViewHolder(holder, position - getHeadersCount());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isContent(position)) {
                adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Holders the wrapper built itself are kept from the app adapter, which only knows its
            // own view types.
            if (!isFixedType(holder.getItemViewType())) {
                adapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            // Fixed rows answer false so RecyclerView never forces them into the pool; app rows
            // get the app adapter's answer.
            return !isFixedType(holder.getItemViewType()) && adapter.onFailedToRecycleView(holder);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isFixedType(holder.getItemViewType())) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isFixedType(holder.getItemViewType())) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // The app adapter is never set on this view directly, so attach and detach are
            // forwarded to it.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Passes the app adapter's changes on, shifted past the header rows. New rows also end a
     * pending load-more.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                // A full change cannot be shifted, so the whole wrapper is refreshed, header rows
                // included.
                wrapAdapter.notifyDataSetChanged();
            }
            rowsArrived();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                // Shifted past the headers: with no header views, the app's row 3 is wrapped
                // position 4.
                wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeadersCount(), itemCount);
            }
            // Only a full change or an insertion counts as a new page; changes, removals and moves
            // leave a pending load-more in place.
            rowsArrived();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapAdapter != null) {
                int headers = wrapAdapter.getHeadersCount();
                // Both ends shift by the same header count.
                wrapAdapter.notifyItemMoved(fromPosition + headers, toPosition + headers);
            }
        }

        private void rowsArrived() {
            if (loadingMore) {
                loadMoreComplete();
            }
        }
    }
}
