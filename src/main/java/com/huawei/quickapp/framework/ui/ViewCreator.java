package com.huawei.quickapp.framework.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface definition for view creator.
 */
public interface ViewCreator {

    /**
     * check viewType
     * @return String
     */
    String viewType();

    /**
     * check strategy
     * @return ViewPoolStrategy
     */
    @NonNull
    ViewPoolStrategy strategy();

    /**
     * Called when reused views are empty.
     *
     * @param context the context to create view.
     * @return view
     */
    @Nullable
    View onCreateView(Context context);
}
