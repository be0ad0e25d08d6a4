package com.huawei.fastapp.api.view.swiper;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Field;

/**
 * ViewPager that can also page vertically. In vertical mode the horizontal pager gets every touch
 * event with x and y swapped, and each page is shifted so that the horizontal layout shows as a
 * vertical one. Page switches run on a FixedSpeedScroller, so their duration can be set. Subclasses
 * hear of adapter changes through dataSetChanged.
 */
public class VerticalViewPager extends ViewPager {
    private static final String TAG = "VerticalViewPager";

    /**
     * The interpolator ViewPager uses for its own scroller.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            float value = t - 1.0f;
            return value * value * value * value * value + 1.0f;
        }
    };

    private boolean vertical;

    private boolean loop;

    private FixedSpeedScroller scroller;

    private PageTransformer pageTransformer;

    private PagerAdapter observedAdapter;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    /**
     * The vertical shift runs first and the transformer set from outside after it, so the outside
     * transformer sees the page already placed.
     */
    private final PageTransformer baseTransformer = new PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {
            if (vertical) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            } else {
                page.setTranslationX(0f);
                page.setTranslationY(0f);
            }
            if (pageTransformer != null) {
                pageTransformer.transformPage(page, position);
            }
        }
    };

    public VerticalViewPager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new FixedSpeedScroller(context, SCROLL_INTERPOLATOR);
        // ViewPager keeps its scroller in a private field; without it the duration cannot be set.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            FastLogUtils.e(TAG, "replace scroller failed");
        }
        super.setPageTransformer(false, baseTransformer);
    }

    /**
     * Called after the adapter reports a change. This base does nothing more.
     */
    void dataSetChanged() {
        FastLogUtils.d(TAG, "dataSetChanged");
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer) {
        pageTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, baseTransformer);
    }

    public FixedSpeedScroller getScroller() {
        return scroller;
    }

    public boolean getVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        if (this.vertical == vertical) {
            return;
        }
        this.vertical = vertical;
        requestLayout();
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Maps the point across the diagonal of the view, so a vertical move reads as a horizontal
     * one. Doing it twice restores the event.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (event.getY() / height) * width;
            float newY = (event.getX() / width) * height;
            event.setLocation(newX, newY);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!vertical) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The children get the event as it came.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(vertical ? swapXY(event) : event);
    }
}
