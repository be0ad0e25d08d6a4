/*
 * A process-wide singleton that decides once whether the device is foldable and registers a
 * fold-display-mode listener through HwFoldScreenManagerEx. isFoldable gates both registering and
 * unregistering. Any Throwable from the platform class is swallowed, so where that class is
 * missing the device counts as not foldable and both listener calls do nothing.
 */
package com.huawei.appmarket.component.buoywindow.util;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

public class FoldScreenHelper {

    private static FoldScreenHelper instance;

    private HwFoldScreenManagerEx.FoldDisplayModeListener foldListener;

    /**
     * -1 means not checked yet, 0 not foldable, 1 foldable. A failed check caches 0.
     */
    private int foldableState = -1;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized FoldScreenHelper getInstance() {
        if (instance == null) {
            instance = new FoldScreenHelper();
        }
        return instance;
    }

    public boolean isFoldable() {
        if (this.foldableState != -1) {
            return this.foldableState == 1;
        }

        int isFoldable = 0;
        try {
            if (HwFoldScreenManagerEx.isFoldable()) {
                isFoldable = 1;
            }
        } catch (Throwable error) {
            // do nothing
        }

        this.foldableState = isFoldable;
        return isFoldable == 1;
    }

    /**
     * 监听折叠屏状态变化
     *
     * @param listener listener
     */
    public void registerListener(FoldModeListener listener) {
        if (!isFoldable()) {
            return;
        }

        try {
            // Only the latest wrapper is kept in foldListener, and unregisterListener removes that
            // one.
            foldListener = new HwFoldDisplayModeListener(listener::onFoldDisplayModeChanged);
            HwFoldScreenManagerEx.registerFoldDisplayMode(foldListener);
        } catch (Throwable error) {
            // do nothing
        }
    }

    /**
     * 取消监听折叠屏状态变化
     */
    public void unregisterListener() {
        if (!isFoldable()) {
            return;
        }

        // Nothing was registered, so there is nothing to remove.
        if (foldListener == null) {
            return;
        }

        try {
            HwFoldScreenManagerEx.unregisterFoldDisplayMode(foldListener);
        } catch (Throwable error) {
            // do nothing
        }
    }

    public interface FoldModeListener {
        void onFoldDisplayModeChanged();
    }
}
