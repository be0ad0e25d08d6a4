package com.huawei.appmarket.service.settings.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.List;

/**
 * A column of radio buttons of which one at most is checked. Checking one, by a tap or by
 * {@link #check(int)}, unchecks the others and tells both listeners the new position.
 */
public class VerticalRadioViewGroup extends LinearLayout {
    private int checkedPosition = -1;

    private OnRadioCheckedListener onRadioCheckedListener;

    private OnRadioSelectedListener onRadioSelectedListener;

    public VerticalRadioViewGroup(Context context) {
        this(context, null);
    }

    public VerticalRadioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the buttons with one per item, in order, and clears the checked position.
     */
    public void setItems(List<String> items) {
        removeAllViews();
        checkedPosition = -1;
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            RadioButton button = new RadioButton(getContext());
            button.setText(items.get(i));
            button.setOnClickListener(v -> check(position));
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Checks the button at the position; a position outside the buttons is ignored.
     */
    public void check(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton) {
                ((RadioButton) getChildAt(i)).setChecked(i == position);
            }
        }
        checkedPosition = position;
        if (onRadioCheckedListener != null) {
            onRadioCheckedListener.onRadioChecked(this, position);
        }
        if (onRadioSelectedListener != null) {
            onRadioSelectedListener.onSelected(this, position);
        }
    }

    /**
     * The checked position, or -1 while none is checked.
     */
    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setOnRadioCheckedListener(OnRadioCheckedListener listener) {
        this.onRadioCheckedListener = listener;
    }

    public void setOnRadioSelectedListener(OnRadioSelectedListener listener) {
        this.onRadioSelectedListener = listener;
    }
}
