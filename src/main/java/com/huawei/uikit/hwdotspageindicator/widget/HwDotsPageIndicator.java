/*
 * Shows a pager's position either as a row of dots with one enlarged selected dot or as
 * "current/total" text. setViewPager reads the page count, watches the adapter for count changes
 * and listens for page selections, forwarding scroll and selection callbacks to an optional
 * listener. Measuring, size changes and count changes each run calcLayout, which caches dot
 * centers or text position and then has updateCurrentState pick the selected dot or build the
 * text. onDraw only reads those cached values, so calcLayout must run before the first draw.
 * Auto-play posts a Runnable on a Handler that advances the pager and reposts itself, started on
 * attach and stopped on detach.
 */
package com.huawei.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.gamebox.ThemeContextUtil;
import com.huawei.gamebox.R;
import com.huawei.gamebox.WidgetInstantiator;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.Locale;

/**
 * 页面指示器，支持圆点模式和数字模式
 */
public class HwDotsPageIndicator extends View implements HwViewPager.OnPageChangeListener {
    private static final String TAG = "HwDotsPageIndicator";

    /**
     * Type code passed to WidgetInstantiator.resolveType in findIndicator.
     */
    private static final int INSTANTIATE_TYPE = 11;
    private static final int DEFAULT_INTERVAL_MS = 5000;
    /**
     * Divisor used to halve diameters, widths and heights throughout the layout math.
     */
    private static final float DEFAULT_DIVIDER = 2.0f;

    // 最小的页数
    private static final int MIN_PAGE_COUNT = 2;

    /**
     * Added before truncating the text height to int, so it rounds to the nearest pixel: 18.6
     * becomes 19.
     */
    private static final float CENTER_RATIO = 0.5f;

    private static final int DEFAULT_PREVIEW_COUNT = 3;

    private HwViewPager viewPager;

    // 指示器模式
    private boolean dotMode;

    // 画笔
    private Paint selectedPaint;
    private Paint unselectedPaint;

    // 小圆点设置， 如直径，间距等
    private int dotDiameter;
    private float dotRadius;
    private int dotSpacing;

    // 选中时小圆点区别于其他小圆点，设置的直径
    private int selectedDiameter;

    // 指示条的顶部外边距
    private int topMargin;

    // 指示条的底部外边距
    private int bottomMargin;

    // 指示条总高度
    private int indicatorHeight;

    // 画图的圆心横坐标
    private float[] dotCenterXs;

    // 当前选中的页码
    private int currentPage;

    // viewPager的页数
    private int pageCount;

    // 数字模式，需要绘制的文字
    private String numberText;

    private Paint textPaint;
    private float textSize;

    private Paint.FontMetrics fontMetrics;
    private float textHeight;

    private int textColor;
    private int unselectedColor;
    private int selectedColor;

    // 选中时，圆心的横坐标
    private float selectedCenterX;

    // 绘图中心点
    private float centerY;

    // 文字模式，文字的底线
    private float textBaselineY;

    // 文字模式，文字的中间线
    private float textCenterX;

    private HwViewPager.OnPageChangeListener pageListener;

    private Handler handler;

    // 是否自动轮播
    private boolean autoPlay;

    // 自动轮播任务
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || viewPager.getAdapter() == null) {
                Log.w(TAG, "Runnable, mViewPager=" + viewPager);
                return;
            }

            HwPagerAdapter adapter = viewPager.getAdapter();
            int itemCount = adapter.getCount();
            // With fewer than two pages there is nothing to rotate, and the chain stops without
            // reposting.
            if (itemCount < MIN_PAGE_COUNT) {
                Log.w(TAG, "the page count is less than two");
                return;
            }

            int curPos = viewPager.getCurrentItem();

            // 设置循环轮播
            if (!viewPager.isPageLoopEnabled() && curPos == itemCount - 1) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(curPos + 1, true);
            }

            if (autoPlay) {
                handler.postDelayed(autoPlayRunnable, intervalMs);
            }
        }
    };

    // 轮播间隔时间
    private int intervalMs = DEFAULT_INTERVAL_MS;

    // 是否已附加到窗口
    private boolean attached;

    /**
     * When true, an RTL locale or layout direction mirrors which dot is highlighted.
     */
    private boolean rtlAware = true;

    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context, defStyle), attrs, defStyle);
        // Uses the wrapped context from super so attributes resolve against the themed context,
        // not the caller's original one.
        initAttributes(super.getContext(), attrs, defStyle);
    }

    private static Context wrapContext(Context context, int defStyle) {
        return ThemeContextUtil.wrapContext(context, defStyle, R.style.Theme_HwDotsPageIndicator);
    }

    /**
     * 实例化HwDotsPageIndicator，失败时返回null
     *
     * @param context Context
     * @return HwDotsPageIndicator
     */
    @Nullable
    public static HwDotsPageIndicator findIndicator(@NonNull Context context) {
        // Returns null whenever the instantiated object is not a HwDotsPageIndicator.
        Object curView = WidgetInstantiator.instantiate(context,
            WidgetInstantiator.resolveClassName(context, HwDotsPageIndicator.class,
                WidgetInstantiator.resolveType(context, INSTANTIATE_TYPE, 1)),
            HwDotsPageIndicator.class);
        if (curView instanceof HwDotsPageIndicator) {
            return (HwDotsPageIndicator) curView;
        }

        return null;
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
            attributeSet, R.styleable.HwDotsPageIndicator, defStyleAttr, 0);

        autoPlay = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwAutoPlay, false);

        // 未选中小圆点的颜色
        unselectedColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwUnselectedDotColor,
            ContextCompat.getColor(getContext(), R.color.hwdotspageindicator_unselected_color));

        // 选中小圆点的颜色
        selectedColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwSelectedDotColor,
            ContextCompat.getColor(getContext(), R.color.hwdotspageindicator_selected_color));

        // 指示器样式
        dotMode = typedArray.getBoolean(R.styleable.HwDotsPageIndicator_hwDotMode, true);

        // 数字模式的文字颜色
        textColor = typedArray.getColor(R.styleable.HwDotsPageIndicator_hwNumTextColor,
            ContextCompat.getColor(getContext(), R.color.hwdotspageindicator_num_text_color));

        typedArray.recycle();

        // 预览界面设置默认页数
        if (isInEditMode()) {
            // Gives the layout editor three dots to draw, since no pager is set there.
            pageCount = DEFAULT_PREVIEW_COUNT;
        }

        // Only the metrics and paints for the chosen mode are created, so the other mode's fields
        // stay unset.
        if (dotMode) {
            initDotSizes();
        } else {
            initNumTextSizes();
        }

        if (autoPlay) {
            initHandler();
        }

        // The attach flag also decides whether onPageSelected redraws. Re-attaching restarts
        // auto-play at the default interval, but only if autoPlay is still true.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                attached = true;
                if (autoPlay) {
                    startAutoPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                attached = false;
                if (autoPlay) {
                    stopAutoPlay();
                }
            }
        });
    }

    private void drawNumText(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawNumText, the canvas is null.");
            return;
        }

        canvas.drawText(numberText, textCenterX, textBaselineY, textPaint);
    }

    private void drawSelected(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawSelected, the canvas is null.");
            return;
        }

        // Drawn after the unselected dots, so this larger circle covers the small dot at the same
        // center.
        canvas.drawCircle(selectedCenterX, centerY, selectedDiameter / DEFAULT_DIVIDER,
            selectedPaint);
    }

    private void calcDotLayout() {
        int startLeftX = getPaddingLeft();
        int startTopY = getPaddingTop();

        // This is the right edge of the content area as an x coordinate, not a width.
        float availableWidth = getWidth() - getPaddingRight();
        float totalWidth = calcContentWidth();
        // Centers the dot row and shifts by the selected radius. Example: width 100, no padding, 3
        // dots of 6 with spacing 4 and selected 8 gives content width 28 and startX (100-28)/2+4 =
        // 40. The centers are then 40, 50 and 60.
        float startX = startLeftX + (availableWidth - startLeftX - totalWidth) / DEFAULT_DIVIDER
            + selectedDiameter / DEFAULT_DIVIDER;

        dotCenterXs = new float[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dotCenterXs[i] = startX + i * (dotDiameter + dotSpacing);
        }

        // The vertical middle of the selected diameter plus both margins, offset by the top
        // padding.
        centerY = startTopY
            + (selectedDiameter + topMargin + bottomMargin) / DEFAULT_DIVIDER;

        updateCurrentState();
    }

    private void setPageCount(int pageCount) {
        this.pageCount = pageCount;

        // The count changes the dot row's width and the text, so positions are rebuilt before the
        // relayout and redraw.
        calcLayout();
        requestLayout();
        invalidate();
    }

    private void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            Log.w(TAG, "drawUnselected, the canvas is null.");
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(dotCenterXs[i], centerY, dotRadius, unselectedPaint);
        }
    }

    private void calcNumLayout() {
        int startLeftX = getPaddingLeft();
        int startTopY = getPaddingTop();

        int availableWidth = getWidth() - getPaddingRight();
        // Midpoint of the content area; the paint's CENTER alignment centers the text on it.
        textCenterX = startLeftX + (availableWidth - startLeftX) / DEFAULT_DIVIDER;

        // Places the baseline so the text's metric box is centered vertically. Example: margins 4,
        // textHeight 20, fontMetrics.bottom 5 gives (4+20+4)/2 + 10 - 5 = 19, leaving the box
        // bottom at 24.
        textBaselineY = startTopY + (topMargin + textHeight + bottomMargin)
            / DEFAULT_DIVIDER + (textHeight / DEFAULT_DIVIDER) - fontMetrics.bottom;

        updateCurrentState();
    }

    private void calcLayout() {
        if (dotMode) {
            calcDotLayout();
        } else {
            calcNumLayout();
        }
    }

    private void initDotSizes() {
        Resources resources = getResources();
        dotDiameter = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_dot_diameter);
        dotSpacing = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_dot_spacing);
        selectedDiameter = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_selected_diameter);
        indicatorHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_height);

        // With a fixed height, margins split the leftover space evenly: height 24 and selected 8
        // give 8 above and below. Without one, a resource margin is used.
        if (indicatorHeight > 0) {
            topMargin = (int) ((indicatorHeight - selectedDiameter) / DEFAULT_DIVIDER);
        } else {
            int vtMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_dot_vertical_margin);
            topMargin = vtMargin;
            bottomMargin = vtMargin;
        }
        bottomMargin = topMargin;

        dotRadius = dotDiameter / DEFAULT_DIVIDER;

        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
    }

    private void initHandler() {
        handler = new Handler();
    }

    private void initNumTextSizes() {
        final Resources resources = getResources();
        textSize = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_num_text_size);
        indicatorHeight = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_height);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        Typeface typeface =
            Typeface.create(getResources().getString(R.string.hwdotspageindicator_num_font_family),
                Typeface.NORMAL);
        textPaint.setTypeface(typeface);
        // Metrics are read after the typeface is set, because they depend on it.
        fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        topMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_num_vertical_margin);
        bottomMargin = resources.getDimensionPixelSize(R.dimen.hwdotspageindicator_num_vertical_margin);
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private int calcMeasuredHeight() {
        int heightFromDrawing;
        if (dotMode) {
            heightFromDrawing = selectedDiameter + topMargin + bottomMargin;
        } else {
            // Text height is rounded to whole pixels here, while the dot height is already an int.
            heightFromDrawing = (int) (textHeight + CENTER_RATIO) + topMargin + bottomMargin;
        }

        return getPaddingTop() + getPaddingBottom() + heightFromDrawing;
    }

    private int calcContentWidth() {
        // Sum of all dot diameters, plus the extra width of the enlarged selected dot, plus the
        // gaps. Example: 3 dots of 6, selected 8, spacing 4 gives 18 + 2 + 8 = 28.
        return pageCount * dotDiameter + (selectedDiameter - dotDiameter)
            + ((pageCount - 1) * dotSpacing);
    }

    private boolean isRtlLocale() {
        String languageStr = Locale.getDefault().getLanguage();

        boolean isArrowRtl = languageStr.contains("ar") ||
            languageStr.contains("fa") ||
            languageStr.contains("iw");

        boolean isUrduRtl = languageStr.contains("ug") ||
            languageStr.contains("ur");

        // True if the default language code contains any of the listed codes, or if the view's
        // layout direction is RTL.
        return isArrowRtl || isUrduRtl || isRtl();
    }

    private void updateCurrentState() {
        // With a pager set, its current item replaces whatever position was stored; with no pager
        // the position falls back to 0.
        currentPage = viewPager != null ? viewPager.getCurrentItem() : 0;

        if (!dotMode) {
            if (isRtlLocale()) {
                // RTL puts the total first: 5 pages on index 1 gives "5/2", and "2/5" otherwise.
                numberText = pageCount + "/" + (currentPage + 1);
            } else {
                numberText = (currentPage + 1) + "/" + pageCount;
            }
        } else {
            if (pageCount > 0) {
                // Mirrored index for RTL: 5 pages on index 1 highlights dot 3.
                int inverseCurrentIndex = pageCount - 1 - currentPage;

                // Guards against a dotCenterXs array that was sized for an older page count; if
                // out of range, selectedCenterX keeps its last value.
                boolean isInBounds = inverseCurrentIndex >= 0
                                    && inverseCurrentIndex < dotCenterXs.length
                                    && currentPage >= 0
                                    && currentPage < dotCenterXs.length;
                if (isInBounds) {
                    selectedCenterX = rtlAware && isRtlLocale()
                        ? dotCenterXs[inverseCurrentIndex]
                        : dotCenterXs[currentPage];
                }
            }
        }
    }

    /**
     * 以默认间隔开始自动轮播
     */
    public void startAutoPlay() {
        // Uses the default interval, not any interval given to an earlier call.
        startAutoPlay(DEFAULT_INTERVAL_MS);
    }

    /**
     * 设置当前选中的页码
     *
     * @param position 页码
     */
    public void setCurrentPage(int position) {
        // Ignored when the position is unchanged or no pages are known, so no redraw happens in
        // those cases.
        if (position != currentPage && pageCount != 0) {
            currentPage = position;

            updateCurrentState();
            invalidate();
        }
    }

    /**
     * 设置Page切换监听器
     *
     * @param pageChangeListener HwViewPager.OnPageChangeListener监听器
     */
    public void setOnPageChangeListener(HwViewPager.OnPageChangeListener pageChangeListener) {
        pageListener = pageChangeListener;
    }

    public void setViewPager(HwViewPager viewPager) {
        if (viewPager == null
            || viewPager.getAdapter() == null) {
            Log.w(TAG, "setViewPage, viewPager = " + viewPager);
            return;
        }
        // A pager without an adapter is rejected and the previous pager, if any, is kept.
        this.viewPager = viewPager;
        HwPagerAdapter curAdapter = this.viewPager.getAdapter();
        setPageCount(curAdapter.getCount());

        curAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Adapter count changes rebuild the layout and redraw through setPageCount.
                setPageCount(HwDotsPageIndicator.this.viewPager.getAdapter().getCount());
            }
        });
        viewPager.addOnPageChangeListener(this);

        updateCurrentState();
    }

    /**
     * 设置指定的指示器是否支持RTL布局
     *
     * @param aware true:指示器随系统布局变化 , false:指示器总是左-->右布局 , 默认为true
     */
    public void setRtlAware(boolean aware) {
        rtlAware = aware;
        updateCurrentState();
        invalidate();
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay() {
        // Clearing the flag also stops a Runnable already running from reposting; the handler is
        // dropped and rebuilt by the next start.
        autoPlay = false;
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
        }
        handler = null;
    }

    /**
     * 开始自动轮播
     *
     * @param intervalTime 轮播的间隔时间
     */
    public void startAutoPlay(int intervalTime) {
        intervalMs = intervalTime;
        autoPlay = true;
        if (handler == null) {
            initHandler();
        }

        // Removes any pending run first, so repeated starts never queue more than one chain.
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, intervalTime);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Nothing is drawn until a page count is known, except in the editor's preview.
        if (pageCount <= 0) {
            return;
        }

        if (dotMode) {
            drawUnselected(canvas);
            drawSelected(canvas);
        } else {
            drawNumText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = calcMeasuredHeight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int height = heightSize;
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the smaller of the limit and the needed height: limit 50 and need
                // 30 give 30. UNSPECIFIED uses the needed height.
                height = heightSize < measureHeight ? heightSize : measureHeight;
                break;
            case MeasureSpec.EXACTLY:
                break;
            default:
                height = measureHeight;
                break;
        }

        setMeasuredDimension(widthMeasureSpec, height);
        // Positions depend on getWidth, so they are recomputed after each measure.
        calcLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While detached, the state is only refreshed without invalidating. While attached,
        // setCurrentPage redraws only when the position changed.
        if (attached) {
            setCurrentPage(position);
        } else {
            updateCurrentState();
        }

        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        setMeasuredDimension(newWidth, newHeight);
        // Width changes move the dot centers and text center, so the layout is rebuilt.
        calcLayout();
    }
}
