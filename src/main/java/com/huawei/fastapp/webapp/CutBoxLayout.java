/*
 * A FrameLayout that does not lay out children itself, but reports each of its layout passes, with
 * its bounds, to one optional listener.
 */
package com.huawei.fastapp.webapp;

import android.content.Context;
import android.widget.FrameLayout;

public class CutBoxLayout extends FrameLayout {

    LayoutChangeListener layoutChangeListener = null;

    CutBoxLayout(Context context) {
        super(context);
    }

    public interface LayoutChangeListener {
        void onCutBoxLayoutChanged(int l, int t, int r, int b);
    }

    public void setOnLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    /**
     * Every layout pass is forwarded, even when changed is false; with no listener set, the pass
     * does nothing.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutChangeListener != null) {
            layoutChangeListener.onCutBoxLayoutChanged(l, t, r, b);
        }
    }
}
