/*
 * Radio group whose buttons may sit one level down inside LinearLayout or RelativeLayout rows,
 * which the base RadioGroup does not track. When a row is added, each radio button already in it
 * gets a click listener that checks it, unchecks every other button through uncheckOthers and
 * reports its id to the listener stored by setOnCheckedChangeListener. setCheckedButton checks a
 * button the same way but reports nothing.
 */
package com.huawei.fastapp.app.management.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.huawei.fastapp.utils.FastLogUtils;

public class MultiLineRadioGroup extends RadioGroup {
    private final static String TAG = "MultiLineRadioGroup";
    /**
     * Held here instead of being passed to RadioGroup, so only clicks on row buttons fire it;
     * setChecked calls and direct RadioButton children do not.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the direct children and the children of LinearLayout or RelativeLayout rows, one level
     * only; buttons nested deeper, or inside rows of other types, keep their state.
     */
    private void uncheckOthers(RadioButton checkedButton) {
        int childCount;
        ViewGroup viewGroup;
        RadioButton childRadioButton;
        View childView;
        childCount = this.getChildCount();
        for (int index = 0; index < childCount; index++) {
            childView = this.getChildAt(index);
            if (childView instanceof RadioButton) {
                if (childView != checkedButton) {
                    ((RadioButton) childView).setChecked(false);
                }
                continue;
            }
            if (!(childView instanceof RelativeLayout || childView instanceof LinearLayout)) {
                FastLogUtils.d(TAG, "Other cases.");
                continue;
            }
            viewGroup = (ViewGroup) childView;
            int rowChildCount = viewGroup.getChildCount();
            for (int index2 = 0; index2 < rowChildCount; index2++) {
                childView = viewGroup.getChildAt(index2);
                if (childView instanceof RadioButton) {
                    childRadioButton = (RadioButton) childView;
                    if (childRadioButton != checkedButton) {
                        childRadioButton.setChecked(false);
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ViewGroup viewGroup;
        int childCount;
        View childView;
        // Only buttons present in the row at this moment get a listener; buttons added to the row
        // later stay unwired.
        if (child instanceof RelativeLayout || child instanceof LinearLayout) {
            viewGroup = (ViewGroup) child;
            childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                childView = viewGroup.getChildAt(i);
                if (childView instanceof RadioButton) {
                    final RadioButton radioButton = (RadioButton) childView;
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks the clicked button first, and uncheckOthers skips it, so
                            // exactly one reachable button ends up checked.
                            radioButton.setChecked(true);
                            uncheckOthers(radioButton);
                            if (mOnCheckedChangeListener != null) {
                                mOnCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, radioButton.getId());
                            }
                        }
                    });
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Expects a non-null button that lies within this group's reach as described for
     * uncheckOthers.
     */
    public void setCheckedButton(RadioButton radioButton) {
        radioButton.setChecked(true);
        uncheckOthers(radioButton);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
