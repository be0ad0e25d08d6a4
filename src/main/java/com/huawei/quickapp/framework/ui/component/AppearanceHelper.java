package com.huawei.quickapp.framework.ui.component;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Appear and disappear watching of one component: which of the two events it listens to and
 * whether it was visible at the last check.
 */
public class AppearanceHelper {
    /**
     * Status changes that setAppearStatus reports.
     */
    public static final int RESULT_APPEAR = 1;

    public static final int RESULT_DISAPPEAR = -1;

    public static final int RESULT_NO_CHANGE = 0;

    private static final int WATCH_APPEAR = 0;

    private static final int WATCH_DISAPPEAR = 1;

    /**
     * Turned off while watching must pause for every component, such as while a video is full
     * screen.
     */
    private static volatile boolean sGlobalWatch = true;

    private final QAComponent mAwareChild;

    private final int mCellPositionInScrollable;

    private boolean mWatchAppear;

    private boolean mWatchDisappear;

    private boolean mAppeared = false;

    public AppearanceHelper(QAComponent awareChild) {
        this(awareChild, 0);
    }

    /**
     * @param cellPositionInScrollable position of the item holding the component in its list
     */
    public AppearanceHelper(QAComponent awareChild, int cellPositionInScrollable) {
        mAwareChild = awareChild;
        mCellPositionInScrollable = cellPositionInScrollable;
    }

    public static void setsGlobalWatch(boolean globalWatch) {
        sGlobalWatch = globalWatch;
    }

    public QAComponent getAwareChild() {
        return mAwareChild;
    }

    public int getCellPositionINScollable() {
        return mCellPositionInScrollable;
    }

    /**
     * @param type 0 for the appear event, 1 for the disappear event
     * @param watch whether the event is listened to
     */
    public void setWatchEvent(int type, boolean watch) {
        if (type == WATCH_APPEAR) {
            mWatchAppear = watch;
        } else if (type == WATCH_DISAPPEAR) {
            mWatchDisappear = watch;
        }
    }

    /**
     * Whether either event is listened to, while watching is not paused.
     */
    public boolean isWatch() {
        return sGlobalWatch && (mWatchAppear || mWatchDisappear);
    }

    /**
     * Whether the event of a status change from setAppearStatus is listened to.
     */
    public boolean isWatch(int appearResult) {
        if (appearResult == RESULT_APPEAR) {
            return mWatchAppear;
        }
        if (appearResult == RESULT_DISAPPEAR) {
            return mWatchDisappear;
        }
        return false;
    }

    /**
     * Records whether the component is visible now.
     *
     * @return RESULT_APPEAR or RESULT_DISAPPEAR when that changed, RESULT_NO_CHANGE otherwise
     */
    public int setAppearStatus(boolean appear) {
        if (mAppeared == appear) {
            return RESULT_NO_CHANGE;
        }
        mAppeared = appear;
        return appear ? RESULT_APPEAR : RESULT_DISAPPEAR;
    }

    /**
     * Whether some of the component's view is on screen: attached, shown, and with a visible part.
     */
    public boolean isViewVisible() {
        View view = mAwareChild == null ? null : mAwareChild.getHostView();
        if (view == null || !ViewCompat.isAttachedToWindow(view) || !view.isShown()) {
            return false;
        }
        return view.getLocalVisibleRect(new Rect());
    }
}
