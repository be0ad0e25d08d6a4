/*
 * Floating-bubbles layout manager for a RecyclerView. It is the library's
 * HwFloatingBubblesLayoutManager with one change: any IllegalArgumentException thrown while laying
 * out children is logged and not passed on.
 */
package com.huawei.litegames.service.guidepage.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubblesAnimatorParams;
import com.huawei.uikit.hwrecyclerview.layoutmanager.HwFloatingBubblesLayoutManager;
import com.tortetia.litegames.AppLogger2;

public class PreferBubblesLayoutManager extends HwFloatingBubblesLayoutManager {
    public PreferBubblesLayoutManager(Context context, HwFloatingBubblesAnimatorParams params) {
        super(context, params);
    }

    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        try {
            // When the exception is caught, this layout pass ends early and the RecyclerView keeps
            // running without crashing.
            super.onLayoutChildren(recycler, state);
        } catch (IllegalArgumentException exception) {
            AppLogger2.logErrorException("PreferBubblesLayoutManager", "PreferBubblesLayoutManager IllegalArgumentException", exception);
        }
    }
}
