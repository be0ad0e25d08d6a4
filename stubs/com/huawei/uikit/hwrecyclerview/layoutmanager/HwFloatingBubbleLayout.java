// Stand-in for the UI widget SDK's HwFloatingBubbleLayout: a FrameLayout bubble that tells its
// listener when its selected state changes.
package com.huawei.uikit.hwrecyclerview.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class HwFloatingBubbleLayout extends FrameLayout {
    /** Told when the bubble's selected state changes. */
    public interface OnSelectedListener {
        void onSelectedChanged(View view, boolean isSelected);
    }

    private OnSelectedListener onSelectedListener;

    public HwFloatingBubbleLayout(Context context) {
        super(context);
    }

    public HwFloatingBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwFloatingBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed && onSelectedListener != null) {
            onSelectedListener.onSelectedChanged(this, selected);
        }
    }
}
