/*
 * Wraps another layout-change listener and, on each layout pass of the watched view, works out
 * whether the soft keyboard is hidden before passing the event on unchanged. It keeps the last
 * orientation and the last bottom coordinate between calls. setOnPause lets the owner skip one
 * bottom update after a pause. Both flags are set just before the wrapped listener is called, so
 * it can read isHiding and isSameOrientationChange inside its own callback.
 */
package com.huawei.appgallery.search.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.appgallery.search.SearchLog;
import com.tortetia.litegames.UiHelper;

public class KeyBoardChangeListener implements View.OnLayoutChangeListener {
    private static final int VALUE_DEFAULT = -1;

    private View listView;
    private boolean isHiding = false;
    private boolean isOnPause;
    private boolean isSameOrientationChange = false;
    private int lastOrientation;
    private int currBottomHeight;
    private View.OnLayoutChangeListener listener;

    public KeyBoardChangeListener(@NonNull View v, View.OnLayoutChangeListener listener) {
        this.listener = listener;
        listView = v;
        // Starting orientation at -1 makes the first layout count as an orientation change, so
        // isHiding is false on that first call.
        lastOrientation = VALUE_DEFAULT;
        currBottomHeight = VALUE_DEFAULT;
        isOnPause = false;
    }

    public boolean isHiding() {
        return isHiding;
    }

    public boolean isSameOrientationChange() {
        return isSameOrientationChange;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Resources resources = v == null ? null : v.getResources();
        if (listView == null || resources == null) {
            SearchLog.LOG.e("KeyBoardChangeListener", "The view or resources is null.");
            return;
        }

        // After setOnPause(true), the next layout keeps the previous bottom and clears the flag,
        // so exactly one pass is skipped.
        if (!isOnPause) {
            currBottomHeight = bottom;
        } else {
            isOnPause = false;
        }
        Rect r = new Rect();
        listView.getWindowVisibleDisplayFrame(r);
        // Height of the root view that lies below the visible frame. For example, root 2000 and
        // visible bottom 1200 give 800; that is more than a navigation bar, so isHiding is false.
        int diff = listView.getRootView().getHeight() - r.bottom;
        int orientation = resources.getConfiguration().orientation;
        isSameOrientationChange = lastOrientation == orientation;
        lastOrientation = orientation;
        isHiding = (currBottomHeight - oldBottom >= 0) && isSameOrientationChange
                && (diff <= UiHelper.getNavigationBarHeight(resources));
        listener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * 暂停时更新标记
     *
     * @param isOnPause isOnPause
     */
    public void setOnPause(boolean isOnPause) {
        this.isOnPause = isOnPause;
    }
}
