package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.DataSource2;

/**
 * Makes the listener that loads the data of one tab page into its data source.
 */
public interface RequestListenerFactory {
    /**
     * May return null when there is nothing to load for.
     */
    RequestListener create(@NonNull Context context, @NonNull DataSource2 dataSource);
}
