package com.huawei.exposuresupport.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner;

/**
 * Interface for exposure report module
 */
public interface IExposureSupport {
    /**
     * monitors the recycler view for exposure report, using its adapter as
     * {@link ViewHolderAttachStateOwner} when the adapter is one.
     *
     * @param recyclerView recycler view to be observed.
     * @param lifecycleOwner lifecycleOwner.
     */
    void monitor(@NonNull RecyclerView recyclerView, @NonNull LifecycleOwner lifecycleOwner);

    /**
     * uses {@link androidx.lifecycle.Lifecycle} and given {@link ViewHolderAttachStateOwner}
     * for exposure report.
     *
     * @param recyclerView recycler view to be observed.
     * @param viewHolderAttachStateOwner ViewHolderAttachStateOwner.
     * @param lifecycleOwner lifecycleOwner.
     */
    void monitor(@NonNull RecyclerView recyclerView, @NonNull ViewHolderAttachStateOwner viewHolderAttachStateOwner,
               @NonNull LifecycleOwner lifecycleOwner);


    /**
     * stopExposureService, unregister the card exposure handler
     *@param context
     */
    void stopExposureService(@NonNull Context context);

    /**
     * startExposureService, register the card exposure handler
     *@param context
     */
    void startExposureService(@NonNull Context context);
    /**
     * set the delegate used for exposure report.
     *
     * @param reporter Reporter to be set
     */
    void setReporter(IExposureDelegate reporter);

}
