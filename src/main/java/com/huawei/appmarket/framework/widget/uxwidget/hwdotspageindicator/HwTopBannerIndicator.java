package com.huawei.appmarket.framework.widget.uxwidget.hwdotspageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The dots under a top banner: one dot a page, the current one stronger. It turns the banner's
 * pages by itself while its page is selected, and registers with {@link HwTopBannerIndicatorKeeper}
 * while attached, so that the list pages can start and stop all banners together.
 */
public class HwTopBannerIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Page count of a looping banner's adapter; the pages repeat the banner's items.
     */
    private static final int LOOP_PAGE_COUNT = 1000;

    private static final long AUTO_PLAY_INTERVAL = 5000L;

    private static final int DOT_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private static final int SELECTED_DOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final float dotRadius;

    private final float dotGap;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private int count;

    private int selectedIndex;

    private boolean recycle = true;

    private boolean fromFirstPosition;

    private boolean fragmentSelected;

    private boolean needChangeScrollDuration;

    private int scrollDuration;

    private boolean autoPlaying;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!autoPlaying || viewPager == null || count <= 1) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (!recycle && next >= count) {
                next = 0;
            }
            if (recycle && next >= LOOP_PAGE_COUNT) {
                next = getInitPosition();
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public HwTopBannerIndicator(Context context) {
        this(context, null);
    }

    public HwTopBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwTopBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 6 * density;
    }

    /**
     * A looping banner repeats its items over many pages; one that does not shows each once.
     */
    public void setIsRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    /**
     * Makes a looping banner start at its first page instead of the middle of its pages.
     */
    public void setFromFirstPosition(boolean fromFirstPosition) {
        this.fromFirstPosition = fromFirstPosition;
    }

    public void setIsNeedChangeViewPagerScrollDuration(boolean need) {
        this.needChangeScrollDuration = need;
        applyScrollDuration();
    }

    /**
     * @param duration how long, in milliseconds, turning to the next page takes.
     */
    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
        applyScrollDuration();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Follows the pages of the banner, which shows {@code count} items.
     */
    public void bindViewPager(ViewPager pager, int count) {
        if (viewPager != null && viewPager != pager) {
            viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = pager;
        this.count = Math.max(count, 0);
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
            pager.addOnPageChangeListener(this);
            applyScrollDuration();
            selectedIndex = toIndex(pager.getCurrentItem());
        }
        requestLayout();
        invalidate();
    }

    /**
     * @return the page a banner starts on: for a looping banner a page in the middle that shows
     *     its first item, else the first page.
     */
    public int getInitPosition() {
        if (!recycle || fromFirstPosition || count <= 0) {
            return 0;
        }
        int middle = LOOP_PAGE_COUNT / 2;
        return middle - middle % count;
    }

    /**
     * Whether the page that holds this banner is the selected one; only then it turns by itself.
     */
    public void setmFragmentSelected(boolean selected) {
        this.fragmentSelected = selected;
        if (!selected) {
            stopAutoPlay();
        }
    }

    public void startAutoPlay() {
        if (autoPlaying || !fragmentSelected || count <= 1) {
            return;
        }
        autoPlaying = true;
        handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(autoPlayTask);
    }

    private int toIndex(int position) {
        return count <= 0 ? 0 : position % count;
    }

    private void applyScrollDuration() {
        if (!needChangeScrollDuration || scrollDuration <= 0 || viewPager == null) {
            return;
        }
        try {
            // The pager keeps its scroller privately; a scroller with the wanted duration takes its place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            final int duration = scrollDuration;
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own duration.
            needChangeScrollDuration = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = toIndex(position);
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A finger on the banner holds the turning until it lets go.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            handler.removeCallbacks(autoPlayTask);
        } else if (state == ViewPager.SCROLL_STATE_IDLE && autoPlaying) {
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * dotRadius + Math.max(count - 1, 0) * dotGap) + getPaddingLeft()
                + getPaddingRight();
        int height = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float total = count * 2 * dotRadius + (count - 1) * dotGap;
        float x = (getWidth() - total) / 2 + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selectedIndex ? SELECTED_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(x, y, dotRadius, paint);
            x += 2 * dotRadius + dotGap;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwTopBannerIndicatorKeeper.getInstance().addBanner(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        HwTopBannerIndicatorKeeper.getInstance().removeBanner(this);
        super.onDetachedFromWindow();
    }
}
