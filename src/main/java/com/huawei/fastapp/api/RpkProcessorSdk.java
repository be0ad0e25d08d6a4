package com.huawei.fastapp.api;

import androidx.annotation.Nullable;

import com.huawei.fastapp.commons.adapter.DataBaseAdapter;
import com.huawei.fastapp.commons.adapter.DataBaseAdapterHolder;

/**
 * entry of rpk processor sdk.
 */
public class RpkProcessorSdk {
    /**
     * initialize SDK with the host adapter
     *
     * @param hostAdapter host adapter
     */
    public static void initialize(@Nullable IHostAdapter hostAdapter) {
        // A null adapter is stored as is. Each call also passes a new DataBaseAdapter to
        // DataBaseAdapterHolder.
        RpkProcessor.getInstance().setHostAdapter(hostAdapter);
        DataBaseAdapterHolder.setAdapter(new DataBaseAdapter());
    }
}
