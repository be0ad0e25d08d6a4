// Stand-in for the UI widget SDK's HwSubTabWidget: a horizontally scrolling row of text tabs with
// an underline under the selected one that follows a pager's scrolling. Selecting a tab tells its
// HwSubTabListener, inside a fragment transaction of the hosting activity.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.uikit.hweventbadge.drawable.HwEventBadgeDrawable;

public class HwSubTabWidget extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final HorizontalScrollView scroller;
    private final LinearLayout tabLayout;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int subTabAppearance;
    private int selectedPosition = -1;
    private int scrollingPosition = -1;
    private float scrollingOffset;
    private boolean viewPagerScroll;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setFillViewport(true);
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> invalidate());
        subTabAppearance = attrs == null ? 0 : attrs.getAttributeIntValue(APP_NS, "hwSubTabAppearance", 0);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(tabLayout, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        indicatorPaint.setColor(accent.data);
        setWillNotDraw(false);
    }

    /** The look of the tabs, from the layout attribute hwSubTabAppearance (0 when not given). */
    public int getSubTabAppearance() {
        return subTabAppearance;
    }

    /** Makes the view of a tab; subclasses may give their own. */
    protected SubTabView getSubTabView(HwSubTab tab) {
        return new SubTabView(getContext(), tab);
    }

    public void addSubTab(HwSubTab tab, boolean setSelected) {
        final SubTabView view = getSubTabView(tab);
        tab.setPosition(tabLayout.getChildCount());
        view.setOnClickListener(v -> setSubTabSelected(view.getSubTab().getPosition()));
        tabLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected) {
            setSubTabSelected(tab.getPosition());
        }
    }

    public void removeAllSubTabs() {
        tabLayout.removeAllViews();
        selectedPosition = -1;
        scrollingPosition = -1;
        invalidate();
    }

    public int getSubTabCount() {
        return tabLayout.getChildCount();
    }

    public SubTabView getSubTabViewAt(int index) {
        View child = tabLayout.getChildAt(index);
        return child instanceof SubTabView ? (SubTabView) child : null;
    }

    public int getSelectedSubTabPostion() {
        return selectedPosition;
    }

    /** Whether the coming selections follow a pager's scrolling (the row then jumps, not glides). */
    public void setIsViewPagerScroll(boolean isViewPagerScroll) {
        viewPagerScroll = isViewPagerScroll;
    }

    public void setSubTabSelected(int position) {
        SubTabView newView = getSubTabViewAt(position);
        if (newView == null) {
            return;
        }
        FragmentTransaction ft = null;
        if (getContext() instanceof FragmentActivity) {
            ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        }
        HwSubTabListener listener = newView.getSubTab().getListener();
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onSubTabReselected(newView.getSubTab(), ft);
            }
        } else {
            SubTabView oldView = getSubTabViewAt(selectedPosition);
            if (oldView != null) {
                oldView.setSelected(false);
                if (oldView.getSubTab().getListener() != null) {
                    oldView.getSubTab().getListener().onSubTabUnselected(oldView.getSubTab(), ft);
                }
            }
            selectedPosition = position;
            newView.setSelected(true);
            if (listener != null) {
                listener.onSubTabSelected(newView.getSubTab(), ft);
            }
        }
        if (ft != null && !ft.isEmpty()) {
            ft.commit();
        }
        scrollingPosition = -1;
        int x = Math.max(0, newView.getLeft() - (getWidth() - newView.getWidth()) / 2);
        if (viewPagerScroll) {
            scroller.scrollTo(x, 0);
        } else {
            scroller.smoothScrollTo(x, 0);
        }
        invalidate();
    }

    /** Colors the underline under the selected tab. */
    public void setSelectedIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Moves the underline along while a pager scrolls from position by positionOffset of a page. */
    public void setSubTabScrollingOffsets(int position, float positionOffset) {
        scrollingPosition = position;
        scrollingOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int from = scrollingPosition >= 0 ? scrollingPosition : selectedPosition;
        View fromView = tabLayout.getChildAt(from);
        if (fromView == null) {
            return;
        }
        float left = fromView.getLeft() - scroller.getScrollX();
        float right = fromView.getRight() - scroller.getScrollX();
        View toView = scrollingPosition >= 0 ? tabLayout.getChildAt(from + 1) : null;
        if (toView != null) {
            left += (toView.getLeft() - scroller.getScrollX() - left) * scrollingOffset;
            right += (toView.getRight() - scroller.getScrollX() - right) * scrollingOffset;
        }
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    /** The view of one tab: its text, with an event badge. */
    public static class SubTabView extends TextView {
        private final HwSubTab subTab;
        private final HwEventBadgeDrawable eventBadgeDrawable = new HwEventBadgeDrawable();

        protected SubTabView(Context context, HwSubTab subTab) {
            super(context);
            this.subTab = subTab;
            setText(subTab.getText());
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, 0, padding, 0);
            eventBadgeDrawable.parseAttrsAndInit(context, null, 0);
            eventBadgeDrawable.setBadgeMode(HwEventBadgeDrawable.BADGE_MODE_DOT);
            eventBadgeDrawable.setCallback(this);
        }

        public HwSubTab getSubTab() {
            return subTab;
        }

        public void setSubTabColor(ColorStateList colors) {
            if (colors != null) {
                setTextColor(colors);
            }
        }

        public HwEventBadgeDrawable getEventBadgeDrawable() {
            return eventBadgeDrawable;
        }

        @Override
        protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
            return who == eventBadgeDrawable || super.verifyDrawable(who);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            eventBadgeDrawable.setBounds(getWidth() - getPaddingEnd(), getPaddingTop(),
                getWidth() - getPaddingEnd() + size, getPaddingTop() + size);
            eventBadgeDrawable.draw(canvas);
        }
    }
}
