/*
 * Shows a list of strings as a scrolling wheel picker built on ListView: the centre row is the
 * selection, and rows further from it fade out. setRangeItems fills the private adapter, which
 * pads the ends with blank rows or, in loop mode, repeats the data across a very large row count.
 * After the first layout, onGlobalLayout measures the row height, fixes the list height and builds
 * the background. Each scroll then runs updateCurrentPosition, which restyles the visible rows and
 * tells the listener when the centred item changes, and onScrollStateChanged nudges the rows back
 * into alignment when scrolling stops.
 */
package com.huawei.fastapp.api.component.picker.multicolumn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.PreciseMathUtils;
import com.huawei.quickapp.framework.dom.flex.FloatUtil;
import com.tortetia.litegames.ColorRes4;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView implementation of MultiPicker
 */
public class MultiPickerListView extends ListView implements AbsListView.OnScrollListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "MultiPickerListView";

    /**
     * Default row text size in sp; applyItemStyle applies it each time a row is restyled.
     */
    private static final int TEXT_SIZE_FOR_SP = 16;

    /**
     * Row height in pixels, read from the first child in onGlobalLayout. Zero means not yet
     * measured, and the position, snapping and background code treat it as a reason to return
     * early.
     */
    private int itemHeight = 0;

    private ValueChangeListener listener;

    /**
     * Data index of the centred item, or -1 when nothing has been computed since construction or
     * the last setRangeItems; getCurrentPosition reports -1 as 0.
     */
    private int currentPosition = -1;

    /**
     * Replaced only through setAdapter; every index calculation in this class reads the current
     * instance.
     */
    private MultiPickerAdapter adapter = new MultiPickerAdapter();

    private int textSize = TEXT_SIZE_FOR_SP;

    /**
     * Created on first use by updateLineConfig unless setDividerLineConfig supplied one; in both
     * cases its sizes are overwritten from this view before a background is built.
     */
    private LineConfig lineConfig = null;

    public MultiPickerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiPickerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiPickerListView(Context context) {
        super(context);
        init();
    }

    /**
     * Converts dip to pixels with the default display's density, truncating the result: 40 dip at
     * density 2.75 gives 110 px, and 5 dip gives 13. If the context is null or no window manager
     * is available, the density of an unfilled DisplayMetrics is used.
     */
    public static int dipToPx(Context context, int dip) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context != null) {
            Object windowManagerObj = context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager windowManager = null;
            if (windowManagerObj instanceof WindowManager) {
                windowManager = (WindowManager) windowManagerObj;
            }
            if (windowManager != null) {
                if (windowManager.getDefaultDisplay() != null) {
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                }
            }
        }
        float density = displayMetrics.density;
        return (int) (dip * density);
    }

    /**
     * Maps a data index to the list position that setSelection should put at the top so that the
     * item lands in the centre row. Empty data returns 0, which also avoids dividing by zero.
     */
    private int toAdapterPosition(int targetPosition) {
        final int realCount = adapter.getRealCount();

        if (realCount == 0) {
            return 0;
        }

        // In loop mode the target is placed near the middle of the Integer.MAX_VALUE range, on a
        // multiple of the data size, so the wheel can turn far both ways. Example: 10 items, wheel
        // size 5, target 3 gives 1073741823 / 10 * 10 = 1073741820, plus 3 minus 2 = 1073741821;
        // the centre row is then 1073741823, and 1073741823 % 10 = 3. In the other mode the
        // leading blank rows already shift the data, so the target is returned unchanged.
        return adapter.isLoop() ? 0x3FFFFFFF / realCount * realCount + targetPosition - adapter.getWheelSize() / 2 : targetPosition;
    }

    /**
     * Picks the background from the config flags: shadow with divider layers the divider above the
     * shadow, and turning both off gives a transparent fill. With LineConfig's defaults (divider
     * on, shadow off) only the divider drawable is used.
     */
    private void updateBackground() {
        updateLineConfig();

        Drawable lineDrawable = new DividerDrawable(lineConfig);
        Drawable backgroundDrawable;
        if (lineConfig.isShadowEnabled()) {
            Drawable shadowDrawable = new ShadowWheelDrawable(lineConfig);
            if (lineConfig.isDividerEnabled()) {
                backgroundDrawable = new LayerDrawable(new Drawable[] {shadowDrawable, lineDrawable});
            } else {
                backgroundDrawable = shadowDrawable;
            }
        } else if (lineConfig.isDividerEnabled()) {
            backgroundDrawable = lineDrawable;
        } else {
            backgroundDrawable = new FillDrawable(lineConfig);
        }

        super.setBackground(backgroundDrawable);
    }

    /**
     * Turns a pixel offset into the distance given to smoothScrollBy. Offsets up to 2 px pass
     * through truncated (-1.5 gives -1), offsets under 12 px become plus or minus 2 (8 gives 2),
     * and larger ones are divided by six (30 gives 5).
     */
    private int toScrollSteps(float pixels) {
        if (Math.abs(pixels) <= 2) {
            return (int) pixels;
        }
        if (Math.abs(pixels) < 12) {
            return pixels > 0 ? 2 : -2;
        }
        return (int) (pixels / 6);
    }

    /**
     * Divider height 0 keeps each row exactly itemHeight tall, which the position arithmetic
     * relies on. The view listens to its own touch, scroll and layout events, and it sets its
     * adapter through the base class rather than the overriding setAdapter.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setNestedScrollingEnabled(true);
        setCacheColorHint(Color.TRANSPARENT);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setDividerHeight(0);
        setOnTouchListener(this);
        setOnScrollListener(this);

        // wait for onGlobalLayout
        if (!isInEditMode()) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        super.setAdapter(adapter);
    }

    /**
     * Index and value both come from currentPosition, so this must run after currentPosition is
     * updated.
     */
    private void notifySelectionChanged() {
        int selectedIndex = getSelectedIndex();
        String selectedValue = getSelectedItem();

        if (listener != null) {
            listener.onValueChanged(selectedIndex, selectedValue);
        }
    }

    /**
     * The centre row gets the selected colour at full opacity. Other rows use the unselected
     * colour with alpha 0.8 raised to their distance from the centre: 0.8 for one row away, 0.64
     * for two and 0.512 for three.
     */
    private void updateItemStyle(final int index, final int position, View contentView, TextView textView) {
        int color;
        float alpha;
        if (position == index) {
            color = getResources().getColor(ColorRes4.selectedTextColor);
            alpha = 1;
        } else {
            final float factor = 0.8F;
            alpha = (float) Math.pow(factor, Math.abs(index - position));
            color = getResources().getColor(ColorRes4.unselectedTextColor);
        }

        applyItemStyle(contentView, textView, color, textSize, alpha);
    }

    /**
     * Update views style
     *
     * @param firstVisiblePosition assign firstVisiblePosition
     * @param currentSelectedPosition assign currentSelectedPosition
     * @param offset assign offset
     */
    private void updateVisibleItems(int firstVisiblePosition, int currentSelectedPosition, int offset) {
        // Positions are adapter positions; subtracting firstVisiblePosition gives the child index.
        // Rows that are not laid out, or that lack the text view carrying the tag PickerItemView
        // assigns, are skipped.
        int index;
        View view;
        TextView textView;
        for (int i = currentSelectedPosition - offset; i <= currentSelectedPosition + offset; ++i) {
            index = i - firstVisiblePosition;
            view = getChildAt(index);
            if (view != null) {
                textView = view.findViewWithTag(0x65);
                if (textView != null) {
                    updateItemStyle(i, currentSelectedPosition, view, textView);
                }
            }
        }
    }

    /**
     * The height covers the whole wheel: for example, 110 px rows times a wheel size of 5 gives
     * 550 px.
     */
    private void updateLineConfig() {
        final int wheelSize = adapter.getWheelSize();
        if (lineConfig == null) {
            lineConfig = new LineConfig(getContext());
        }
        lineConfig.setWidth(getWidth());
        lineConfig.setHeight(itemHeight * wheelSize);
        lineConfig.setItemHeight(itemHeight);
        lineConfig.setWheelSize(wheelSize);
    }

    private void applyItemStyle(View contentView, TextView textView, int color, float textSizeSP, float alpha) {
        contentView.setAlpha(alpha);
        textView.setTextColor(color);
        textView.setTextSize(textSizeSP);
    }

    /**
     * Works out which row is centred from how far the first child has scrolled off the top. It
     * restyles the rows around that row and notifies the listener only when the resulting data
     * index differs from the stored one.
     */
    private void updateCurrentPosition() {
        if (getChildAt(0) == null) {
            return;
        }

        if (itemHeight == 0) {
            return;
        }

        int firstVisibleIndex = getFirstVisiblePosition();
        // In loop mode nothing is computed while the first visible position is 0.
        if (adapter.isLoop() && firstVisibleIndex == 0) {
            return;
        }
        // The first child's Y is zero or negative while it is partly scrolled above the top edge.
        float distance = Math.abs(getChildAt(0).getY());
        int oldIndex = firstVisibleIndex;
        float halfItemHeight = PreciseMathUtils.divideIntByFloat(itemHeight, 2);
        // When more than half of the first row is hidden, the next row counts as the top. With 110
        // px rows, Y = -60 advances, while exactly -55 does not because the equal case is
        // excluded.
        if (distance >= halfItemHeight && !FloatUtil.floatsEqual(distance, halfItemHeight)) {
            oldIndex += 1;
        }

        // For wheel size 5, centerIndex is 2, so the centre row is two positions below the counted
        // top row.
        final int centerIndex = (adapter.getWheelSize() - 1) / 2;
        final int centerPosition = oldIndex + centerIndex;

        updateVisibleItems(firstVisibleIndex, centerPosition, centerIndex);

        int newIndex = oldIndex;
        // in loop mode the centered list position maps back onto the data
        if (adapter.isLoop()) {
            // In the other mode the blank leading rows make the counted top row equal to the data
            // index.
            newIndex = centerPosition % adapter.getRealCount();
        }

        if (newIndex == this.currentPosition) {
            return;
        }

        FastLogUtils.d(TAG, "currentPosition=" + currentPosition + ", position=" + newIndex);

        this.currentPosition = newIndex;
        notifySelectionChanged();
    }

    /**
     * Get current position
     *
     * @return current selected position
     */
    public int getCurrentPosition() {
        if (currentPosition == -1) {
            return 0;
        } else {
            return currentPosition;
        }
    }

    /**
     * Get selectedIndex
     *
     * @return selectedIndex
     */
    public int getSelectedIndex() {
        return getCurrentPosition();
    }

    /**
     * Get selectedItem
     *
     * @return selectedItem
     */
    @Override
    public String getSelectedItem() {
        int currentIndex = getCurrentPosition();
        return adapter.getItem(currentIndex);
    }

    /**
     * Waits until a child reports a non-zero height, then fixes the list height to whole rows. It
     * styles the rows around the current selection, whose top position plus half the wheel size is
     * the centre, and builds the background from the measured sizes.
     */
    @Override
    public void onGlobalLayout() {
        // Removed once a row height is known, so this sizing runs once.
        FastLogUtils.d(TAG, "onGlobalLayout");

        if (itemHeight == 0) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                itemHeight = child.getHeight();
                if (itemHeight == 0) {
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int wheelSize = adapter.getWheelSize();
                getLayoutParams().height = itemHeight * wheelSize;

                final int firstVisibleIndex = getFirstVisiblePosition();
                final int currentSelectedPosition = getCurrentPosition();
                final int offset = wheelSize / 2;
                updateVisibleItems(firstVisibleIndex, currentSelectedPosition + offset, offset);
                updateBackground();
            }
        }
    }

    /**
     * Forces the height to wheel size times 40 dip, the same truncated row height PickerItemView
     * uses; at density 3 and wheel size 5 that is 120 times 5, or 600 px. A WRAP_CONTENT width is
     * measured with no width constraint.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = getLayoutParams().width;
        final int height = dipToPx(getContext(), 40) * adapter.getWheelSize();

        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
            FastLogUtils.d(TAG, "onMeasure makeMeasureSpec UNSPECIFIED");
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            FastLogUtils.d(TAG, "onMeasure makeMeasureSpec NOT UNSPECIFIED");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        FastLogUtils.d(TAG, "onScroll");
        if (visibleItemCount != 0) {
            updateCurrentPosition();
        }
    }

    /**
     * When the list comes to rest and the first row is misaligned by at least one pixel, it
     * scrolls toward the nearer row edge. With 110 px rows, Y = -30 is under half a row, so it
     * scrolls by toScrollSteps(-30) = -5; Y = -80 scrolls forward by toScrollSteps(30) = 5.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                View child = getChildAt(0);
                if (child == null) {
                    return;
                }
                float firstChildY = child.getY();
                if ((int) (firstChildY) == 0) {
                    return;
                }
                if (itemHeight == 0) {
                    return;
                }
                final int scrollTime = 50;
                if (Math.abs(firstChildY) < itemHeight / 2.0F) {
                    smoothScrollBy(toScrollSteps(firstChildY), scrollTime);
                } else {
                    float nextScrollDist = itemHeight + firstChildY;
                    smoothScrollBy(toScrollSteps(nextScrollDist), scrollTime);
                }
                break;
            default:
        }
    }

    /**
     * Always returns false, so the ListView's own touch handling still scrolls the wheel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            default:

        }

        return false;
    }

    /**
     * Only the picker's own adapter is accepted
     *
     * @deprecated items are set through setRangeItems
     * @param adapter picker adapter
     */
    @Deprecated
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof MultiPickerAdapter) {
            this.adapter = (MultiPickerAdapter) adapter;
            super.setAdapter(this.adapter);
        } else {
            throw new IllegalArgumentException("please invoke setItems function first.");
        }
    }

    /**
     * Make array loop
     *
     * @param canLoop assing true for loop
     */
    public void setCanLoop(boolean canLoop) {
        // The adapter refreshes the list only when the flag actually changes.
        adapter.setLoop(canLoop);
    }

    /**
     * Set line config
     *
     * @param lineConfig assign line config property
     */
    public void setDividerLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    /**
     * Set wheel offset
     *
     * @param offset assign offset
     */
    public void setOffset(int offset) {
        // Accepts 1 to 3 rows on each side of the centre, giving wheel sizes 3, 5 or 7 (offset 2
        // gives 5). The measured height changes with it.
        if (offset < 1 || offset > 3) {
            throw new IllegalArgumentException("Offset must between 1 and 3");
        }

        final int wheelSize = offset * 2 + 1;
        adapter.setWheelSize(wheelSize);
    }

    /**
     * Set on change value listener
     *
     * @param listener assign listener
     */
    public void setOnMultiPickChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Set range items
     *
     * @param items assign items array
     */
    public void setRangeItems(List<String> items) {
        // A null list is ignored and the old items stay. Otherwise the selection reads as index 0
        // until the next scroll computes it, and the listener is not called here.
        if (items == null) {
            return;
        }

        currentPosition = -1;
        adapter.setData(items);
    }

    /**
     * Set selected index
     *
     * @param index assign index
     */
    public void setSelectedIndex(int index) {
        // The position is computed from the adapter state at call time. After 300 ms the selection
        // is applied and updateCurrentPosition runs, which may notify the listener.
        final int adapterPosition = toAdapterPosition(index);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                MultiPickerListView.super.setSelection(adapterPosition);
                updateCurrentPosition();
            }
        }, 300);
    }

    /**
     * Set item text size
     *
     * @param textSize assign textSize in sp value
     */
    public void setTextSize(int textSize) {
        // Takes effect when rows are next restyled during scrolling or layout.
        this.textSize = textSize;
    }

    /**
     * In the padded mode the count is data size plus wheel size minus 1, with half a wheel of
     * blank rows at each end so the first and last items can reach the centre. With 10 items and
     * wheel size 5 there are 14 rows: data at positions 2 to 11, and blanks at 0, 1, 12 and 13.
     * Loop mode reports Integer.MAX_VALUE rows, each mapped by modulo.
     */
    private static class MultiPickerAdapter extends BaseAdapter {

        private final List<String> mData = new ArrayList<String>();

        private boolean isLoop = false;

        private int mWheelSize = 5;

        private static class ViewHolder {
            PickerItemView itemView;
        }

        /**
         * Rows are never enabled, so the list offers no item clicks or selection highlight.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public final int getCount() {
            if (isLoop && mData.size() > 0) {
                return Integer.MAX_VALUE;
            } else {
                return mData.size() > 0 ? mData.size() + mWheelSize - 1 : 0;
            }
        }

        public List<String> getData() {
            return mData;
        }

        /**
         * The padded mode clamps positions past the data to the last item: with 10 items, position
         * 12 returns index 9. Loop mode returns null when there is no data.
         */
        @Override
        public final String getItem(int position) {
            if (isLoop) {
                String item;
                if (mData.size() > 0) {
                    item = mData.get(position % mData.size());
                } else {
                    item = null;
                }
                return item;
            } else {
                final int max = mData.size() > position ? position : mData.size() - 1;
                return mData.get(max);
            }
        }

        @Override
        public final long getItemId(int position) {
            if (isLoop) {
                return mData.size() > 0 ? position % mData.size() : position;
            } else {
                return position;
            }
        }

        public final int getRealCount() {
            return mData.size();
        }

        /**
         * Maps the row to a data index. Blank padding rows still get item 0's text so they keep
         * the same height, but they are made invisible.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int adapterPosition;
            if (isLoop) {
                adapterPosition = position % mData.size();
            } else {
                if (position >= mWheelSize / 2 && position < mWheelSize / 2 + mData.size()) {
                    adapterPosition = position - mWheelSize / 2;
                } else {
                    adapterPosition = -1;
                }
            }

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                viewHolder.itemView = new PickerItemView(parent.getContext());
                viewHolder.itemView.setTag(viewHolder);
                convertView = viewHolder.itemView;
            } else {
                // A recycled view not built by this adapter is returned unchanged.
                Object tag = convertView.getTag();
                if (tag instanceof ViewHolder) {
                    viewHolder = (ViewHolder) tag;
                } else {
                    viewHolder = null;
                }
            }

            if (viewHolder == null) {
                return convertView;
            }

            if (!isLoop) {
                viewHolder.itemView.setVisibility(adapterPosition == -1 ? View.INVISIBLE : View.VISIBLE);
            }

            adapterPosition = adapterPosition == -1 ? 0 : adapterPosition;
            viewHolder.itemView.setText(mData.get(adapterPosition));
            return convertView;
        }

        public int getWheelSize() {
            return mWheelSize;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public boolean isLoop() {
            return isLoop;
        }

        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list are
         * not seen.
         */
        public final MultiPickerAdapter setData(List<String> items) {
            mData.clear();
            if (items != null) {
                mData.addAll(items);
            }
            super.notifyDataSetChanged();
            return this;
        }

        public final MultiPickerAdapter setLoop(boolean loop) {
            if (loop != isLoop) {
                isLoop = loop;
                super.notifyDataSetChanged();
            }
            return this;
        }

        /**
         * Only odd sizes give a single centre row; a size of 4, for example, throws.
         */
        public final MultiPickerAdapter setWheelSize(int wheelSize) {
            if ((wheelSize & 1) == 0) {
                throw new IllegalArgumentException("wheel size must be an odd number.");
            }

            mWheelSize = wheelSize;
            super.notifyDataSetChanged();
            return this;
        }
    }

    /**
     * Transparent rectangle sized from the config when it is constructed, so later config changes
     * do not resize it. Alpha and colour filter calls are ignored.
     */
    private static class FillDrawable extends Drawable {
        private Paint paint;

        protected int width;

        protected int height;

        public FillDrawable(LineConfig config) {
            this.width = config.getWidth();
            this.height = config.getHeight();

            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(0, 0, width, height, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }
    }

    /**
     * Draws two lines bounding the centre row. With 110 px rows and wheel size 5 they sit at y =
     * 220 and y = 330, across the full width because the inset is 0.
     */
    private static class DividerDrawable extends FillDrawable {
        private int wheelSize;

        private int itemHeight;

        private float lineInset = 0.0F;

        private Paint backgroundPaint;

        private Paint linePaint;

        private LineConfig config;

        public DividerDrawable(LineConfig config) {
            super(config);
            this.config = config;
            this.wheelSize = config.getWheelSize();
            this.itemHeight = config.getItemHeight();

            this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.backgroundPaint.setColor(Color.TRANSPARENT);

            this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.linePaint.setStrokeWidth(config.getStrokeWidth());
            // The alpha is set after the colour because setColor also replaces the paint's alpha.
            this.linePaint.setColor(this.config.getLineColor());
            this.linePaint.setAlpha(config.getAlpha());
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(0, 0, width, height, backgroundPaint);
            // The divider flag is read from the config at draw time, while the sizes were captured
            // at construction.
            if (config.isDividerEnabled() == true) {
                if (itemHeight != 0) {
                    // draw line
                    canvas.drawLine(width * lineInset, itemHeight * (wheelSize / 2), width * (1.0F - lineInset), itemHeight * (wheelSize / 2), linePaint);
                    canvas.drawLine(width * lineInset, itemHeight * (wheelSize / 2 + 1), width * (1.0F - lineInset), itemHeight * (wheelSize / 2 + 1), linePaint);
                }
            }
        }
    }

    /**
     * Shades the centre row, outlines it with two 1 px lines, and lays grey-to-transparent
     * gradients over the top and bottom rows, fading toward the centre.
     */
    private static class ShadowWheelDrawable extends FillDrawable {
        private static final int[] shadowColors = new int[] {0xFF999999, 0x00AAAAAA, 0x00AAAAAA};

        private int wheelSize;

        private int itemHeight;

        private Paint backgroundPaint;

        private Paint shadowPaint;

        private Paint linePaint;

        private GradientDrawable topShadow;

        private GradientDrawable bottomShadow;

        public ShadowWheelDrawable(LineConfig config) {
            super(config);
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            this.wheelSize = config.getWheelSize();
            this.itemHeight = config.getItemHeight();

            this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.backgroundPaint.setColor(Color.TRANSPARENT);

            this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.shadowPaint.setColor(0xF0CFCFCF);

            this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.linePaint.setColor(0xFFB5B5B5);
            this.linePaint.setStrokeWidth(1.0F);
        }

        @Override
        public void draw(Canvas canvas) {
            FastLogUtils.d(TAG, "ShadowWheelDrawable draw");
            // base
            canvas.drawRect(0, 0, width, height, backgroundPaint);

            if (itemHeight != 0) {
                canvas.drawRect(0, itemHeight * (wheelSize / 2), width, itemHeight * (wheelSize / 2 + 1), shadowPaint);
                canvas.drawLine(0, itemHeight * (wheelSize / 2), width, itemHeight * (wheelSize / 2), linePaint);
                canvas.drawLine(0, itemHeight * (wheelSize / 2 + 1), width, itemHeight * (wheelSize / 2 + 1), linePaint);

                topShadow.setBounds(0, 0, width, itemHeight);
                topShadow.draw(canvas);

                bottomShadow.setBounds(0, height - itemHeight, width, height);
                bottomShadow.draw(canvas);
            }
        }
    }

    /**
     * Fixed 40 dip row with 10 dip side padding and 5 dip top and bottom padding, holding one
     * centred, single-line, end-ellipsized text view. Its tag is what updateVisibleItems searches
     * for to restyle the row.
     */
    private static class PickerItemView extends LinearLayout {
        private TextView textView;

        public PickerItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public PickerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        public PickerItemView(Context context) {
            super(context);
            initView(context);
        }

        public void setText(CharSequence cs) {
            textView.setText(cs);
        }

        private void initView(Context context) {
            setOrientation(HORIZONTAL);

            int padding = dipToPx(context, 5);
            int paddingTb = padding;
            int paddingLeft = dipToPx(context, 10);
            int paddingRight = paddingLeft;
            setPadding(paddingLeft, paddingTb, paddingRight, paddingTb);
            setGravity(Gravity.CENTER);

            int height = dipToPx(context, 40);
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            textView = new TextView(getContext());
            textView.setTextColor(Color.BLACK);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(0x65);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            addView(textView, textLayoutParams);
        }

    }
}
