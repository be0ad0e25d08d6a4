// Stand-in for the UI widget SDK's HwBottomNavigationView: a horizontal LinearLayout whose
// children are the navigation items. It checks one item at a time, colours the unchecked items'
// icons and titles, and draws a message dot on the items that have one.
package com.huawei.uikit.phone.hwbottomnavigationview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class HwBottomNavigationView extends LinearLayout {
    private final Set<Integer> messageItems = new HashSet<>();
    private final Map<TextView, ColorStateList> titleColors = new WeakHashMap<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int checkedIndex = -1;
    private Integer defaultColor;
    private Integer titleDefaultColor;

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        dotPaint.setColor(Color.RED);
    }

    /** Checks the item at index and unchecks the others. */
    public void setItemChecked(int index) {
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            applyColors(child, i == index);
        }
    }

    /** The colour of the unchecked items' icons. */
    public void setDefaultColor(int color) {
        defaultColor = color;
        setItemChecked(checkedIndex);
    }

    /** The colour of the unchecked items' titles. */
    public void setTitleDefaultColor(int color) {
        titleDefaultColor = color;
        setItemChecked(checkedIndex);
    }

    public boolean isHasMessage(int index) {
        return messageItems.contains(index);
    }

    /** Shows or hides the message dot of the item at index. */
    public void notifyDotMessage(int index, boolean hasMessage) {
        boolean changed = hasMessage ? messageItems.add(index) : messageItems.remove(index);
        if (changed) {
            invalidate();
        }
    }

    private void applyColors(View view, boolean checked) {
        if (view instanceof ImageView && defaultColor != null) {
            if (checked) {
                ((ImageView) view).clearColorFilter();
            } else {
                ((ImageView) view).setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (view instanceof TextView && titleDefaultColor != null) {
            TextView title = (TextView) view;
            if (!titleColors.containsKey(title)) {
                titleColors.put(title, title.getTextColors());
            }
            if (checked) {
                title.setTextColor(titleColors.get(title));
            } else {
                title.setTextColor(titleDefaultColor);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyColors(group.getChildAt(i), checked);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (int index : messageItems) {
            View child = getChildAt(index);
            if (child != null && child.getVisibility() == VISIBLE) {
                canvas.drawCircle(child.getLeft() + child.getWidth() * 0.65f, child.getTop() + radius * 3, radius, dotPaint);
            }
        }
    }
}
