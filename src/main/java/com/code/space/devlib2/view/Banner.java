/*
 * A ViewPager that loops endlessly and can page itself on a timer. For two or more real pages,
 * setAdapter wraps the caller's adapter in an inner Adapter that adds a copy of the last page
 * before the first and a copy of the first page after the last. The page-change listener jumps
 * silently from a copy to its twin once scrolling is idle, and reports only real pages.
 * AutoPlayHandler advances one page per delay while no finger is down and the pager is idle.
 */
package com.code.space.devlib2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.androidlib.toolbox.leak.LeakHandler;

@ProguardKeep
public class Banner extends ViewPager {

    /**
     * Set by the page-change listener; true only in SCROLL_STATE_IDLE.
     */
    private boolean flagIdle = true;
    private boolean flagPlaying;
    private boolean flagTouching;
    /**
     * realCount and addCount are computed only in setAdapter, and the inner Adapter's getCount
     * reads addCount. A change in the real adapter's item count therefore needs another setAdapter
     * call.
     */
    private int realCount;
    private int addCount;

    private Adapter mAdpater;
    private long autoPlayDelay;
    private Handler autoPlayHandler;

    private BannerChangeListener changeListener;

    public Banner(Context context) {
        super(context);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new PageChangeListener());
    }

    private void nextPage() {
        //大于1才能播放
        if(realCount > 1) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public void startAutoPlay(long delayMillis) {
        if(!flagPlaying) {
            // A second start while already playing is ignored; a delay of zero or less becomes
            // 1000 ms.
            autoPlayDelay = delayMillis <= 0 ? 1000 : delayMillis;
            flagPlaying = true;
            if(autoPlayHandler == null) {
                autoPlayHandler = new AutoPlayHandler(this);
            }
            autoPlayHandler.sendEmptyMessageDelayed(0, autoPlayDelay);
        }
    }

    public void stopAutoPlay() {
        if(autoPlayHandler != null) {
            // Removes every pending message of this handler; with flagPlaying false, handleMessage
            // no longer reschedules.
            autoPlayHandler.removeCallbacksAndMessages(null);
        }
        flagPlaying = false;
    }

    private static class AutoPlayHandler extends LeakHandler<Banner> {

        public AutoPlayHandler(Banner mgr) {
            super(mgr);
        }

        @Override
        public void handleMessage(Banner mgr, Message msg) {
            //只有手指离开的时候
            if(! mgr.flagTouching && mgr.flagIdle) {
                mgr.nextPage();
            }
            // The next tick is scheduled even when the page did not advance, so auto-play resumes
            // after the finger lifts or scrolling settles.
            if(mgr.flagPlaying) {
                sendEmptyMessageDelayed(0, mgr.autoPlayDelay);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realCount = adapter.getCount();
        // For example, 3 real pages give 5 view pages showing real pages 2, 0, 1, 2, 0. With 0 or
        // 1 real pages, no copies are added.
        addCount = (realCount >= 2 ? realCount + 2 : realCount);
        mAdpater = new Adapter(adapter);
        //第一个是开始的位置
        super.setAdapter(mAdpater);
        // Start on view page 1, the first real page, rather than on the leading copy.
        if (addCount > realCount) setCurrentItem(1);
        if (changeListener != null) changeListener.onBannerCountChanged(mAdpater.getCount(), adapter.getCount());
    }

    private class Adapter extends PagerAdapter {

        private PagerAdapter realAdapter;

        public Adapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
        }

        public PagerAdapter getRealAdapter(){
            return realAdapter;
        }

        @Override
        public int getCount() {
            return addCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The real adapter may be asked for the same real position twice (real 0 for view
            // pages 1 and 4 of 5). Each call must add a new view to the container and return that
            // view, because isViewFromObject and destroyItem treat the returned object as the view
            // itself.
            return realAdapter.instantiateItem(container, getRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * With realCount 3, view 0 maps to 2, view 4 maps to 0, and view 2 maps to 1; without copies
     * the position is returned unchanged.
     */
    public int getRealPosition(int position) {
        int realPosition = position;
        if (addCount != realCount) {
            if (position == 0) {
                realPosition = realCount - 1;
            } else if (position == addCount - 1) {
                realPosition = 0;
            } else {
                realPosition = position - 1;
            }
        }
        return realPosition;
    }

    public void setCurrentItem2(int item, boolean smoothScroll) {
        // Takes a real index and adds 1 when the copies exist.
        super.setCurrentItem(addCount > realCount ? item + 1 : item, smoothScroll);
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public PagerAdapter getRealAdapter() {
        return  ((Adapter)getAdapter()).getRealAdapter();
    }

    public int getRealItemCount() {
        // Returns 0 before the first setAdapter.
        return mAdpater != null ? getRealAdapter().getCount() : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any action other than ACTION_UP or ACTION_CANCEL counts as touching.
        flagTouching = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    private class PageChangeListener extends SimpleOnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            flagIdle = (state == ViewPager.SCROLL_STATE_IDLE);
            //当页面状态为空闲时
            final int position = getCurrentItem();
            // With addCount 5, settling on the leading copy (0) jumps to 3, and settling on the
            // trailing copy (4) jumps to 1, both without animation, so no end is ever reached.
            if (flagIdle && addCount > realCount) {
                if (position == 0) {
                    Banner.this.setCurrentItem(addCount - 2, false);
                } else if (position == addCount - 1) {
                    Banner.this.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if(addCount > realCount) {
                // Copies are not reported; the real page is reported when the silent jump selects
                // its twin.
                if (position == 0 || position == addCount - 1) {
                } else {
                    Banner.this.onBannerChanged(position - 1, position);
                }
            } else {
                Banner.this.onBannerChanged(position, position);
            }
        }
    }

    /**
     * @param realPosition 当前的（真实位置）
     * @param viewPosition 当前的（ViewPager中的位置）
     */
    protected void onBannerChanged(int realPosition, int viewPosition) {
        if(changeListener != null) {
            changeListener.onBannerPositionChanged(realPosition, viewPosition);
        }
    }

    public void setChangeListener(BannerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface BannerChangeListener {

        void onBannerCountChanged(int onViewCount, int realCount);

        /**
         * @param realPosition 当前的（真实位置）
         * @param viewPosition 当前的（ViewPager中的位置）
         */
        void onBannerPositionChanged(int realPosition, int viewPosition);

    }

}
