package com.huawei.fastapp.api.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.fastapp.utils.CommonUtils;

import java.util.HashMap;

/**
 * ViewPager supporting both LTR and RTL list directionality.
 * In RTL case, index 0 item is shown on the rightmost.
 */
public class DirectionViewPager extends ViewPager {
    /**
     * Maps each caller's listener to the wrapper registered with super, so that
     * removeOnPageChangeListener can find that wrapper. Adding the same listener twice replaces
     * its map entry, and the first wrapper stays registered.
     */
    private final HashMap<OnPageChangeListener, ReversingOnPageChangeListener> mPageChangeListeners =
            new HashMap<>();

    /**
     * Starts as LTR and changes only in onRtlPropertiesChanged. Until then no position is
     * mirrored.
     */
    private int mLayoutDirection = View.LAYOUT_DIRECTION_LTR;

    /**
     * Constructor.
     *
     * @param context Context.
     */
    public DirectionViewPager(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs   attrs.
     */
    public DirectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Return true if the current layout is in RTL mode, otherwise return false.
     *
     * @return true for RTL layout otherwise return false.
     */
    private boolean isRtl() {
        return mLayoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingOnPageChangeListener reversingListener = new ReversingOnPageChangeListener(listener);
        mPageChangeListeners.put(listener, reversingListener);
        super.addOnPageChangeListener(reversingListener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        super.clearOnPageChangeListeners();
        mPageChangeListeners.clear();
    }

    @Override
    public PagerAdapter getAdapter() {
        // Hands back the caller's adapter, not the DirectionAdapter wrapper that super holds.
        DirectionAdapter adapter = CommonUtils.checkedCast(super.getAdapter(), DirectionAdapter.class, true);
        return adapter == null ? null : adapter.getDelegate();
    }

    @Override
    public int getCurrentItem() {
        int index = super.getCurrentItem();
        // Super's index is a physical position, which is mirrored in RTL. With 5 pages, physical 0
        // is logical 4.
        return (super.getAdapter() != null && isRtl()) ?
                (super.getAdapter().getCount() - index - 1) : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (layoutDirection != mLayoutDirection) {
            PagerAdapter adapter = super.getAdapter();
            // Read before mLayoutDirection changes, so the index is converted with the old
            // direction and is the logical page now shown.
            int index = (adapter == null) ? 0 : getCurrentItem();

            mLayoutDirection = layoutDirection;

            if (adapter != null) {
                // Makes ViewPager query getItemPosition again, which reports POSITION_NONE in RTL,
                // so pages are rebuilt at their mirrored slots. setCurrentItem then mirrors with
                // the new direction and keeps the same logical page.
                adapter.notifyDataSetChanged();
                setCurrentItem(index);
            }
        }
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        ReversingOnPageChangeListener reversingListener = mPageChangeListeners.remove(listener);
        if (reversingListener != null) {
            super.removeOnPageChangeListener(reversingListener);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The caller's adapter is always wrapped, so every position super sees is physical.
        adapter = adapter == null ? null : new DirectionAdapter(adapter);
        super.setAdapter(adapter);
        // Logical item 0 is shown first. In RTL that is the last physical position, the rightmost
        // page.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Logical to physical. With 5 pages in RTL, item 1 becomes position 3.
        int position = (super.getAdapter() != null && isRtl()) ?
                (super.getAdapter().getCount() - item - 1) : item;
        super.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        int position = (super.getAdapter() != null && isRtl()) ?
                (super.getAdapter().getCount() - item - 1) : item;
        super.setCurrentItem(position);
    }

    /**
     * ViewPager items' order reversed in adapter if it's in RTL mode.
     */
    private class DirectionAdapter extends DelegatePagerAdapter {
        /**
         * Constructor.
         *
         * @param adapter the PagerAdapter
         */
        DirectionAdapter(@NonNull PagerAdapter adapter) {
            super(adapter);
        }

        /**
         * Destroys the item at the mirrored position in RTL mode.
         *
         * @param container viewGroup.
         * @param position  The adapter position.
         * @param object    the object.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // In RTL every adapter call translates the physical position to the delegate's logical
            // one. With count 5, physical 0 maps to logical 4.
            super.destroyItem(container, isRtl() ? (getCount() - position - 1) : position, object);
        }

        /**
         * Returns the item position, mirrored in RTL mode.
         *
         * @param object the object.
         * @return int.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = super.getItemPosition(object);
            // In RTL, POSITION_UNCHANGED and POSITION_NONE are both reported as POSITION_NONE so
            // that ViewPager recreates the page. Mirroring those negative sentinels would give
            // meaningless positions.
            return isRtl() ? ((index == POSITION_UNCHANGED || index == POSITION_NONE) ?
                    POSITION_NONE : (getCount() - index - 1)) : index;
        }

        /**
         * Return the title of the page at the mirrored position in RTL mode.
         *
         * @param position int.
         * @return the page title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(isRtl() ? (getCount() - position - 1) : position);
        }

        /**
         * Return the Width of the relative index.
         *
         * @param position int.
         * @return The Width of the relative index.
         */
        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(isRtl() ? (getCount() - position - 1) : position);
        }

        /**
         * Instantiate result for view.
         *
         * @param container viewGroup.
         * @param position  int.
         * @return the instantiated item.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, isRtl() ? (getCount() - position - 1) : position);
        }

        /**
         * Called when an item is selected.
         *
         * @param container viewGroup.
         * @param position  int.
         * @param object    the object.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, isRtl() ? (getCount() - position - 1) : position, object);
        }

        /**
         * The deprecated View overloads are mirrored too, so both call paths agree on positions.
         */
        @Override
        @Deprecated
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            super.destroyItem(container, isRtl() ? (getCount() - position - 1) : position, object);
        }

        @Override
        @Deprecated
        @NonNull
        public Object instantiateItem(@NonNull View container, int position) {
            return super.instantiateItem(container, isRtl() ? (getCount() - position - 1) : position);
        }

        @Override
        @Deprecated
        public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, isRtl() ? (getCount() - position - 1) : position, object);
        }
    }

    /**
     * ViewPager events and positions reversed item if it's in RTL mode.
     */
    private class ReversingOnPageChangeListener implements OnPageChangeListener {
        private final OnPageChangeListener mListener;

        /**
         * Constructor.
         *
         * @param listener the OnPageChangeListener.
         */
        ReversingOnPageChangeListener(OnPageChangeListener listener) {
            mListener = listener;
        }

        /**
         * Called when the scroll state changes.
         *
         * @param state (SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING).
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll state has no position, so it passes through unchanged.
            mListener.onPageScrollStateChanged(state);
        }

        /**
         * This method will be invoked when the current page is scrolled.
         *
         * @param position             Position index of the first page currently being displayed.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int width = getWidth();
            PagerAdapter adapter = DirectionViewPager.super.getAdapter();

            if (isRtl() && adapter != null) {
                int count = adapter.getCount();

                // Pixels by which the viewport's right edge lies past the right edge of the
                // physical page at position. The loop walks right until a page contains that edge,
                // and that page becomes the reported logical page.
                int offset = (int) (width * (1.0f - adapter.getPageWidth(position)))
                        + positionOffsetPixels;
                while (position < count && offset > 0) {
                    position++;
                    offset -= (int) (width * adapter.getPageWidth(position));
                }
                // Example: width 1000, all page widths 1.0, count 5, position 1, offsetPixels 300.
                // Offset starts at 300, then position becomes 2 and offset becomes -700. The
                // result is logical page 2, 700 px, offset 0.7, which matches physical 1 at 30% of
                // the way toward physical 2.
                position = count - position - 1;
                positionOffsetPixels = -offset;
                positionOffset = positionOffsetPixels / (width * adapter.getPageWidth(position));
            }

            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        /**
         * Called when a new page is selected.
         *
         * @param position int.
         */
        @Override
        public void onPageSelected(int position) {
            PagerAdapter adapter = DirectionViewPager.super.getAdapter();
            // Physical to logical, the same mirror as getCurrentItem.
            position = (isRtl() && adapter != null) ? (adapter.getCount() - position - 1) : position;

            mListener.onPageSelected(position);
        }
    }
}
