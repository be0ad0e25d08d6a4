/*
 * Declares a single factory method. Given an Android context, a request descriptor and optional
 * existing flow-list data, it returns an asynchronous task that yields a layout response.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.page.flowlist.FlowListData;
import com.huawei.hmf.tasks.Task;

/**
 * Task provider of flexible layout
 * 
 */
public interface LayoutTaskProvider {
    @NonNull Task<LayoutDataResponse> createLayoutTask(@NonNull Context context,@NonNull RequestDescriptor requestDescriptor, @Nullable FlowListData layoutData);
}
