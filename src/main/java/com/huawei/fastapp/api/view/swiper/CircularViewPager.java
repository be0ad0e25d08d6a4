/*
 * A vertically capable view pager that shows a looping carousel and can advance itself on a timer.
 * The adapter must be a SwiperAdapter: when looping with at least two real pages, requested
 * indexes are shifted by half of the adapter's count, and reported indexes are folded back modulo
 * the real count. Auto-advance runs as a self-rescheduling main-thread message. Touch input pauses
 * it, and releasing the touch restarts it. A requested index beyond the current count is
 * remembered and reapplied when the data set changes, until the next layout clears it.
 */
package com.huawei.fastapp.api.view.swiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Implements Handler.Callback so the delayed SCROLL_WHAT messages posted to its own handler come
 * back to handleMessage.
 */
public class CircularViewPager extends VerticalViewPager implements Handler.Callback {
    private GestureDetector gestureDetector;

    private boolean loop = true;

    private boolean autoScroll;

    private long interval;

    private Handler handler;

    /**
     * Index requested at or past the adapter's count; -1 means none is waiting.
     */
    private int pendingItem = -1;

    private static final int SCROLL_WHAT = 1;

    private String dir = "ltr";

    private boolean swipeEnabled = true;

    public CircularViewPager(Context context) {
        super(context);
        // The handler uses the main looper with this view as the callback, so each auto-advance
        // step runs on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // default auto scroll interval in milliseconds
        interval = 3000L;
    }

    /**
     * For example, with looping on and an adapter count of 10, this returns 5. It returns 0 when
     * looping is off, when there are fewer than two real pages, or when the adapter is not a
     * SwiperAdapter.
     */
    private int getOffsetCount() {
        if (!loop) {
            return 0;
        }

        PagerAdapter adapter = getAdapter();
        if (adapter instanceof SwiperAdapter) {
            SwiperAdapter pagerAdapter = (SwiperAdapter) adapter;
            int realCount = pagerAdapter.getRealCount();
            if (realCount >= 2) {
                return (adapter.getCount() / 2);
            }
        }

        return 0;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Clears any queued step before scheduling a new one, so repeated calls still leave a single
     * pending advance.
     */
    public void startAutoScroll() {
        if (handler.hasMessages(SCROLL_WHAT)) {
            handler.removeMessages(SCROLL_WHAT);
        }
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getCurrentItem() {
        PagerAdapter adapter = getAdapter();
        int currentItem = super.getCurrentItem();
        // This cast relies on setAdapter only ever accepting a SwiperAdapter.
        SwiperAdapter pagerAdapter = (SwiperAdapter) adapter;
        if (pagerAdapter.getCount() != 0) {
            // Folds the virtual position back to a real page, for example virtual 7 with 3 real
            // pages gives 1.
            return currentItem % pagerAdapter.getRealCount();
        }
        return currentItem;
    }

    public long getInterval() {
        return interval;
    }

    public int getVirtualCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SCROLL_WHAT) {
            if (autoScroll) {
                //if the direction of the swiper is rtl, the direction of the autoplay should be exchanged too
                int toItem = "rtl".equals(dir) ? (super.getCurrentItem() - 1) : (super.getCurrentItem() + 1);
                // Calls the superclass directly so the step skips this class's clamping and
                // offset.
                super.setCurrentItem(toItem, true);
                // If autoScroll is false, the message is consumed without being rescheduled, which
                // ends the chain.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An empty pager still passes the event to the superclass but never claims the gesture.
        if (super.getCurrentItem() == 0 && getChildCount() == 0) {
            super.onInterceptTouchEvent(event);
            return false;
        }

        if (getVertical()) {
            // keep the parent from intercepting the vertical swipe
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // With swiping disabled, child views keep every gesture.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        pendingItem = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (super.getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Any press or drag halts the timer; lifting or cancelling restarts it only when
                // auto-scroll is on.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isAutoScroll()) {
                    startAutoScroll();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    void dataSetChanged() {
        super.dataSetChanged();

        // Reapplies an index that was out of range when it was requested, now that the count may
        // have grown.
        if (pendingItem >= 0) {
            setCurrentItem(pendingItem);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (!(adapter instanceof SwiperAdapter)) {
            // getCurrentItem and getOffsetCount depend on SwiperAdapter methods, so any other
            // adapter is refused here.
            throw new IllegalArgumentException("adapter must be CircularPagerAdapter");
        }
        //Just set the parent class adapter
        super.setAdapter(adapter);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setDir(String dir){
        if (!TextUtils.isEmpty(dir)) {
            this.dir = dir;
        }
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setInterval(long interval) {
        // Negative intervals become 0.
        this.interval = interval >= 0 ? interval : 0;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        PagerAdapter adapter = getAdapter();
        // Keeps the raw request before clamping so dataSetChanged can retry it.
        if (item >= adapter.getCount()) {
            pendingItem = item;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        } else {
            FastLogUtils.d("CircularViewPager", "Other cases.");
        }
        if (adapter.getCount() != 0) {
            int offsetCount = getOffsetCount();
            // For example, with a count of 10 and an offset of 5, item 3 becomes virtual index 8.
            item = (item % (adapter.getCount())) + offsetCount;
        }

        super.setCurrentItem(item, smoothScroll);
    }
}
