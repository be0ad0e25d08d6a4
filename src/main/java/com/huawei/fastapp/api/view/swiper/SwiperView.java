/*
 * Hosts a swiper as a FrameLayout holding a CircularViewPager and a LinearLayout row or column of
 * IndicatorPoint dots. A global layout listener records the view size, then recomputes the pager's
 * side padding from the previous and next margin strings and re-clamps the dot margins, because
 * both depend on that size. Page selection is mapped from the virtual pager position to a real
 * index to highlight one dot. Timing, origin and animation settings share one lazily created page
 * transformer. removeListeners detaches both layout listeners.
 */
package com.huawei.fastapp.api.view.swiper;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.huawei.fastapp.api.component.Swiper;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.animation.AnimationParser;
import com.huawei.quickapp.framework.ui.component.animation.Origin;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.ColorRes4;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Wrapper for ViewPager
 * Specialized for CircularViewPager.
 * 1. added indicator points
 * 2. added related logic methods to support page animations.
 */
public class SwiperView extends FrameLayout implements ComponentHost, GestureHost {

    private static final String TAG = "SwiperView";
    // vp
    private CircularViewPager viewPager;
    /**
     * Resolved margin lengths in pixels, after clamping by updatePadding; the String fields keep
     * the raw values they are parsed from.
     */
    private int previousMargin;
    private int nextMargin;
    private String previousMarginValue;
    private String nextMarginValue;
    private SwiperAdapter adapter;
    private QAComponent component;
    private GestureListener gesture;
    private boolean vertical = false;
    private String direction = "ltr";

    private ViewTreeObserver.OnGlobalLayoutListener rootLayoutListener;
    private int viewHeight = 0;
    private int viewWidth = 0;

    // indicator related
    private LinearLayout indicatorContainer;
    private SwiperPageTransformer pageTransformer;
    /**
     * Last measured size of the dot container, used to detect a resize in the indicator layout
     * listener.
     */
    private int indicatorWidthCache = 0;
    private int indicatorHeightCache = 0;
    /**
     * margin that cache for set.
     */
    private Rect indicatorMargins = new Rect();
    private int indicatorColor;
    private int indicatorSelectedColor;
    private float indicatorSize;
    private FrameLayout.LayoutParams viewPagerLayoutParams;
    private FrameLayout.LayoutParams indicatorLayoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener indicatorLayoutListener;
    /**
     * The decimal pattern needs at least two digits, so a single digit such as "5" is matched only
     * by the integer pattern.
     */
    private Pattern integerPattern = Pattern.compile("^[+|-]?[\\d]+$");
    private Pattern decimalPattern = Pattern.compile("^[+|-]?[0-9]+\\.?[0-9]+$");
    public SwiperView(Context context, QAComponent component) {
        super(context);
        this.component = component;
        this.initView(context);
    }

    private boolean isSizeChanged(int indicatorViewWidth, int indicatorViewHeight) {
        return indicatorViewWidth != indicatorWidthCache || indicatorViewHeight != indicatorHeightCache;
    }

    /**
     * Both margins are clamped to [0, half the main-axis size], then swapped for non-"ltr"
     * direction. For example, with width 400, "30%" gives 120 and "60%" gives 240, which is capped
     * at 200.
     */
    private void updatePadding() {
        int previous = this.parseLength(this.previousMarginValue);
        int next = this.parseLength(this.nextMarginValue);

        int widthOrHeight = this.getWidthOrHeight();
        int half = widthOrHeight / 2;

        if (next < 0) {
            next = 0;
        }
        if (previous < 0) {
            previous = 0;
        }

        if (previous > half) {
            previous = half;
        }
        if (next > half) {
            next = half;
        }

        this.previousMargin = previous;
        this.nextMargin = next;
        int left;
        int right;
        if (this.direction.equals("ltr")) {
            left = previous;
            right = next;
        } else {
            left = next;
            right = previous;
        }
        this.applyPadding(left, right);
    }

    private int getIndicatorHeight() {
        // Assumes every dot has the size of the first one. A vertical column is first-height ×
        // count tall, and a horizontal row is one dot tall.
        return this.indicatorContainer.getChildCount() <= 0 ? 0 :
                (this.vertical ? this.indicatorContainer.getChildAt(0).getMeasuredHeight() * this.indicatorContainer.getChildCount() :
                        this.indicatorContainer.getChildAt(0).getMeasuredHeight());
    }

    private int getIndicatorWidth() {
        // Mirror of getIndicatorHeight: a horizontal row is first-width × count wide, and a
        // vertical column is one dot wide.
        return this.indicatorContainer.getChildCount() <= 0 ? 0 :
                (this.vertical ? this.indicatorContainer.getChildAt(0).getMeasuredWidth() :
                        this.indicatorContainer.getChildAt(0).getMeasuredWidth() * this.indicatorContainer.getChildCount());
    }

    private int getWidthOrHeight() {
        return this.vertical ? this.viewHeight : this.viewWidth;
    }

    private void setIndicatorHorizontalGravity(int left, int right, boolean vertical) {
        ViewGroup.LayoutParams layoutParams = this.indicatorContainer.getLayoutParams();
        LayoutParams frameLayoutParams = layoutParams instanceof LayoutParams ? (LayoutParams) layoutParams : null;
        if (frameLayoutParams == null) {
            return;
        }

        frameLayoutParams.gravity &= ~(Gravity.LEFT | Gravity.END);
        frameLayoutParams.gravity &= ~Gravity.CENTER_HORIZONTAL;

        // A set left margin pins the dots to the start. Otherwise they centre when right is also
        // unset in horizontal mode, and go to the end in every other case.
        frameLayoutParams.gravity = left >= 0 ? frameLayoutParams.gravity | Gravity.START :
                (right < 0 && !vertical ? frameLayoutParams.gravity | Gravity.CENTER_HORIZONTAL : frameLayoutParams.gravity | Gravity.END);
    }

    private void setIndicatorVerticalGravity(int top, int bottom, boolean vertical) {
        ViewGroup.LayoutParams layoutParams = this.indicatorContainer.getLayoutParams();
        LayoutParams frameLayoutParams = layoutParams instanceof LayoutParams ? (LayoutParams) layoutParams : null;
        if (frameLayoutParams == null) {
            return;
        }

        frameLayoutParams.gravity &= ~Gravity.TOP;
        frameLayoutParams.gravity &= ~Gravity.BOTTOM;
        frameLayoutParams.gravity &= ~Gravity.CENTER_VERTICAL;

        // A set top pins the dots to the top. Otherwise they go to the bottom when bottom is set
        // or the layout is horizontal; only vertical mode with both unset centres them.
        frameLayoutParams.gravity = top >= 0 ? frameLayoutParams.gravity | Gravity.TOP :
                (bottom >= 0 || !vertical ? frameLayoutParams.gravity | Gravity.BOTTOM : frameLayoutParams.gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * Only "px" and "%" suffixes are understood, case-insensitively; any other unit or an empty
     * value yields 0.
     */
    private int parseLength(String lengthValue) {
        if (TextUtils.isEmpty(lengthValue)) {
            return 0;
        }

        lengthValue = lengthValue.trim().toLowerCase(Locale.US);
        if (lengthValue.endsWith("px")) {
            return this.parsePxLength(lengthValue);
        }
        if (lengthValue.endsWith("%")) {
            return this.parsePercentLength(lengthValue);
        }

        FastLogUtils.d(TAG, "Other unit cases.");
        return 0;
    }

    private int parsePxLength(String value) {
        // Returns 0 while viewPagerLayoutParams is still null. Otherwise Attributes.getInt
        // converts the text against the component's SDK instance.
        if (this.viewPagerLayoutParams == null || TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return 0;
        }

        return Attributes.getInt(this.component != null ? this.component.getInstance() : null, value);
    }

    private int parsePercentLength(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        value = value.trim();

        if (TextUtils.isEmpty(value) || value.length() <= 1) {
            return 0;
        } else {
            value = value.substring(0, value.length() - 1);

            if (this.isNumber(value)) {
                // A percentage of height in vertical mode, otherwise of width. For example, "25%"
                // of a width of 400 gives 100; before the first layout the size is 0, so the
                // result is 0.
                return (int) ((Float.valueOf(value) / 100.0F) * (this.vertical ? this.viewHeight : this.viewWidth));
            } else {
                return 0;
            }
        }
    }

    private void initView(Context context) {
        this.viewPager = new CircularViewPager(context);
        this.rootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Reacts only when the size differs from the last recorded one, which avoids
                // redoing padding and indicator work on every layout pass.
                if (!(viewWidth == SwiperView.this.getWidth() && viewHeight == SwiperView.this.getHeight())) {
                    SwiperView.this.viewHeight = getHeight();
                    SwiperView.this.viewWidth = getWidth();
                    if (component instanceof Swiper) {
                        ((Swiper) component).refreshIndicator();
                        updatePadding();
                        applyIndicatorBounds();
                        updatePadding();
                    }
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(rootLayoutListener);
        viewPager.addOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the virtual position to a real page index for the dots; with 3 pages,
                // position 1004 highlights dot 2.
                int pos = position % adapter.getRealCount();
                setSelectedIndicator(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the scroll state becomes 0, the transformer's styles are reset.
                if (state == 0 && pageTransformer != null) {
                    pageTransformer.resetStyles();
                }
            }
        });
        this.adapter = new SwiperAdapter(this.viewPager);
        this.viewPager.setAdapter(this.adapter);
        // let pages draw into the padding area
        this.viewPager.setClipToPadding(false);
        this.viewPagerLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(viewPager, this.viewPagerLayoutParams);

        // Marks all four indicator sides as unset, which gives bottom-centre placement until
        // margins are set.
        this.indicatorMargins.bottom = this.indicatorMargins.right = this.indicatorMargins.top = this.indicatorMargins.left = -1;
        this.indicatorContainer = new LinearLayout(context);
        this.indicatorContainer.setGravity(Gravity.CENTER_VERTICAL);
        this.indicatorLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.addView(this.indicatorContainer, indicatorLayoutParams);

        indicatorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (indicatorContainer.getChildCount() == 0) {
                    return;
                }
                // Waits until there is one dot per real page, so the measured container size
                // matches the final number of dots.
                if (indicatorContainer.getChildCount() != adapter.getRealCount()) {
                    return;
                }

                if (isSizeChanged(indicatorContainer.getWidth(), indicatorContainer.getHeight())) {
                    indicatorHeightCache = indicatorContainer.getHeight();
                    indicatorWidthCache = indicatorContainer.getWidth();
                    // Margins are clamped against the indicator's size, so they are re-applied
                    // whenever that size changes.
                    applyIndicatorBounds();
                }
            }
        };
        indicatorContainer.getViewTreeObserver().addOnGlobalLayoutListener(indicatorLayoutListener);

        this.indicatorColor = ContextCompat.getColor(getContext(), ColorRes4.swiper_indicator_color);
        this.indicatorSelectedColor = ContextCompat.getColor(getContext(), ColorRes4.swiper_indicator_selected_color);
        QASDKInstance instance = this.component != null ? this.component.getInstance() : null;
        // The default dot size is "9.6px" on design-width devices and "20px" otherwise, converted
        // through Attributes.getFloat.
        this.indicatorSize = Attributes.getFloat(instance,
                (QAViewUtils.isDesignWidthDevice(instance) ? "9.6px" : "20px"));
    }

    private void setPageTransformer(SwiperPageTransformer transformer) {
        if (this.viewPager != null) {
            this.viewPager.setPageTransformer(false, transformer);
        }
    }

    private boolean isNumber(String string) {
        return !TextUtils.isEmpty(string) && (this.integerPattern.matcher(string).find() || this.decimalPattern.matcher(string).find());
    }

    private void applyPadding(int left, int right) {
        if (this.vertical) {
            this.viewPager.setPadding(0, left, 0, right);
        } else {
            this.viewPager.setPadding(left, 0, right, 0);
        }
        // Makes the pager re-evaluate its pages through getItemPosition after the padding change.
        this.adapter.notifyDataSetChanged();
    }

    public void switchToVertical() {
        // The flag is set first because applyIndicatorBounds and updatePadding both read it to
        // pick the axis; the pages are removed so they are rebuilt for the new orientation.
        this.vertical = true;
        this.viewPager.removeAllViews();
        this.applyIndicatorBounds();
        this.indicatorContainer.setOrientation(LinearLayout.VERTICAL);
        this.viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        this.viewPager.setVertical(true);
        this.updatePadding();
        this.adapter.notifyDataSetChanged();
        if (this.pageTransformer != null) {
            this.pageTransformer.resetStyles();
        }
    }

    /**
     * The colour and size setters only store values, so this pushes them onto the dots that
     * already exist.
     */
    public void applyIndicatorStyle() {
        this.setSelectedIndicator(this.viewPager.getCurrentItem());
        for (int i = 0; i < this.indicatorContainer.getChildCount(); i++) {
            if (this.indicatorContainer.getChildAt(i) instanceof IndicatorPoint) {
                IndicatorPoint cast = SystemUtils.cast(this.indicatorContainer.getChildAt(i), IndicatorPoint.class, true);
                cast.setColor(this.indicatorColor);
                cast.setSelectedColor(this.indicatorSelectedColor);
                cast.setSize(this.indicatorSize);
            }
        }
    }

    public SwiperAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public QAComponent getComponent() {
        return this.component;
    }

    @Override
    public GestureListener getGesture() {
        return this.gesture;
    }

    public LinearLayout getLinearLayout() {
        return this.indicatorContainer;
    }

    public int getNexMargin() {
        return this.nextMargin;
    }

    public SwiperPageTransformer getPageTransformer() {
        if (this.pageTransformer == null) {
            this.pageTransformer = new SwiperPageTransformer();
            this.pageTransformer.setComponent(this.component);
        }

        return this.pageTransformer;
    }

    public int getPreviousMargin() {
        return this.previousMargin;
    }

    public CircularViewPager getViewPager() {
        return this.viewPager;
    }

    public void addIndicatorPoint() {
        IndicatorPoint indicatorPoint = new IndicatorPoint(getContext());
        indicatorPoint.setSize(this.indicatorSize);
        indicatorPoint.setColor(this.indicatorColor);
        indicatorPoint.setSelectedColor(this.indicatorSelectedColor);
        this.indicatorContainer.addView(indicatorPoint, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Only a dot whose index equals the pager's current item starts selected.
        indicatorPoint.setSelected(this.indicatorContainer.indexOfChild(indicatorPoint) == this.viewPager.getCurrentItem());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // The non-short-circuit | makes sure the gesture listener always sees the event, even when
        // the superclass already handled it.
        return this.gesture != null ? handled | gesture.onTouch(event) : handled;
    }

    public void setAnimationList(ArrayList<AnimationParser.SingleAnimation> animationList) {
        SwiperPageTransformer transformer = this.getPageTransformer();
        transformer.setAnimations(animationList);
        this.setPageTransformer(transformer);
    }

    @Override
    public void setComponent(QAComponent component) {
        this.component = component;
    }

    public void setDir(String dir) {
        this.direction = dir;
    }

    public void setDuration(int duration) {
        this.viewPager.getScroller().setSpeed(duration);
    }

    @Override
    public void setGesture(GestureListener gesture) {
        this.gesture = gesture;
    }

    /**
     * Applied only when top is not positive, because a set top margin takes precedence. The value
     * is clamped to [0, height - indicator height]; for example, a height of 300, an indicator of
     * 20 and a bottom of 400 give 280.
     */
    public void setIndicatorBottom(int bottom) {
        this.indicatorMargins.bottom = bottom;
        if (this.indicatorMargins.top <= 0) {
            this.setIndicatorVerticalGravity(this.indicatorMargins.top, bottom, this.vertical);
            if (bottom < 0) {
                bottom = 0;
            } else if (bottom > this.getHeight() - getIndicatorHeight()) {
                bottom = this.getHeight() - getIndicatorHeight();
            } else {
                FastLogUtils.d(TAG, "setIndicatorBottom bottom =" + bottom);
            }
            FrameLayout.LayoutParams layoutParams = SystemUtils.cast(this.indicatorContainer.getLayoutParams(), FrameLayout.LayoutParams.class, false);
            layoutParams.bottomMargin = bottom;
            this.indicatorContainer.setLayoutParams(layoutParams);
        }
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public void setIndicatorEnabled(boolean indicatorEnabled) {
        if (indicatorEnabled) {
            this.indicatorContainer.setVisibility(VISIBLE);
            // Removes dots from the front, or appends new ones, until there is exactly one dot per
            // real page.
            while (this.indicatorContainer.getChildCount() != this.adapter.getRealCount()) {
                if (this.indicatorContainer.getChildCount() > this.adapter.getRealCount()) {
                    this.indicatorContainer.removeViewAt(0);
                } else if (this.indicatorContainer.getChildCount() < this.adapter.getRealCount()) {
                    this.addIndicatorPoint();
                }
            }
        } else {
            this.indicatorContainer.setVisibility(GONE);
        }
    }

    /**
     * Always applied, unlike right. It is clamped to [0, width - indicator width], and a positive
     * left clears the right margin.
     */
    public void setIndicatorLeft(int left) {
        this.indicatorMargins.left = left;
        this.setIndicatorHorizontalGravity(left, this.indicatorMargins.right, this.vertical);
        if (left < 0) {
            left = 0;
        } else if (left > this.getWidth() - getIndicatorWidth()) {
            left = this.getWidth() - getIndicatorWidth();
        } else {
            FastLogUtils.d(TAG, "setIndicatorLeft left =" + left);
        }
        FrameLayout.LayoutParams layoutParams = SystemUtils.cast(this.indicatorContainer.getLayoutParams(), FrameLayout.LayoutParams.class, false);
        layoutParams.leftMargin = left;
        if (left > 0) {
            layoutParams.rightMargin = 0;
        }
        this.indicatorContainer.setLayoutParams(layoutParams);
    }

    public void setIndicatorRight(int right) {
        this.indicatorMargins.right = right;
        // Skipped when a positive left margin is set, so left wins over right.
        if (this.indicatorMargins.left <= 0) {
            this.setIndicatorHorizontalGravity(this.indicatorMargins.left, right, this.vertical);
            if (right < 0) {
                right = 0;
            } else if (right > this.getWidth() - getIndicatorWidth()) {
                right = this.getWidth() - getIndicatorWidth();
            } else {
                FastLogUtils.d(TAG, "setIndicatorRight right =" + right);
            }

            FrameLayout.LayoutParams layoutParams = SystemUtils.cast(this.indicatorContainer.getLayoutParams(), FrameLayout.LayoutParams.class, false);
            layoutParams.rightMargin = right;
            this.indicatorContainer.setLayoutParams(layoutParams);
        }
    }

    public void setIndicatorSelectedColor(int selectedColor) {
        this.indicatorSelectedColor = selectedColor;
    }

    public void setIndicatorSize(float size) {
        // Zero or negative sizes are ignored, keeping the previous size.
        if (size > 0) {
            this.indicatorSize = size;
        }
    }

    public void setIndicatorTop(int top) {
        this.indicatorMargins.top = top;
        this.setIndicatorVerticalGravity(top, this.indicatorMargins.bottom, this.vertical);

        if (top < 0) {
            top = 0;
        } else if (top > this.getHeight() - getIndicatorHeight()) {
            top = this.getHeight() - getIndicatorHeight();
        } else {
            FastLogUtils.d(TAG, "setIndicatorTop top =" + top);
        }

        FrameLayout.LayoutParams layoutParams = SystemUtils.cast(this.indicatorContainer.getLayoutParams(), FrameLayout.LayoutParams.class, false);
        layoutParams.topMargin = top;
        if (top > 0) {
            layoutParams.bottomMargin = 0;
        }
        this.indicatorContainer.setLayoutParams(layoutParams);
    }

    public void setNextMargin(String nextMargin) {
        this.nextMarginValue = nextMargin;
        this.updatePadding();
    }

    public void setPreviousMargin(String previousMargin) {
        this.previousMarginValue = previousMargin;
        this.updatePadding();
    }

    public void setSelectedIndicator(int index) {
        // An index outside the dot range leaves every dot unselected.
        for (int i = 0; i < this.indicatorContainer.getChildCount(); i++) {
            View point = this.indicatorContainer.getChildAt(i);
            if (i == index) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
        }
    }

    public void setTimingFunction(Interpolator interpolator) {
        SwiperPageTransformer transformer = this.getPageTransformer();
        transformer.setInterpolator(interpolator);
        this.setPageTransformer(transformer);
    }

    /**
     * The order matters: left and top are applied first, and right and bottom then apply only when
     * left or top is not positive.
     */
    public void applyIndicatorBounds() {
        this.setIndicatorLeft(this.indicatorMargins.left);
        this.setIndicatorTop(this.indicatorMargins.top);
        this.setIndicatorRight(this.indicatorMargins.right);
        this.setIndicatorBottom(this.indicatorMargins.bottom);
    }

    /**
     * Both global layout listeners stay registered until this is called.
     */
    public void removeListeners() {
        if (indicatorContainer != null && indicatorLayoutListener != null) {
            indicatorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(indicatorLayoutListener);
        }

        if (rootLayoutListener != null) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(rootLayoutListener);
        }
    }

    public void removeIndicatorAt(int index) {
        this.indicatorContainer.removeView(this.indicatorContainer.getChildAt(index));
    }

    /**
     * Same order as switchToVertical: the flag is set first so the bounds and padding use the
     * horizontal axis.
     */
    public void switchToHorizontal() {
        this.vertical = false;
        this.viewPager.removeAllViews();
        this.applyIndicatorBounds();
        this.indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.viewPager.setVertical(false);
        this.updatePadding();
        this.adapter.notifyDataSetChanged();
        if (this.pageTransformer != null) {
            this.pageTransformer.resetStyles();
        }
    }

    public void setAnimationOrigin(QASDKInstance instance, Origin origin) {
        // Each animation setter changes the one shared transformer and then re-registers it with
        // the pager.
        SwiperPageTransformer transformer = this.getPageTransformer();
        transformer.setOrigin(instance, origin);
        this.setPageTransformer(transformer);
    }
}
