package com.huawei.flexiblelayout.services.exposure.impl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;
import com.huawei.flexiblelayout.services.exposure.ExposureService;

/**
 * Watches a layout shown in a RecyclerView with an exposure helper: the helper hears when card
 * holders attach and detach, and the page's visibility owner tells it when the page is shown.
 */
public class CardExposureServiceImpl implements ExposureService {
    private static final String TAG = "CardExposureServiceImpl";

    /**
     * Helpers are made per view from the view's own context, so the engine's context is not kept.
     */
    public CardExposureServiceImpl(@NonNull Context context) {
    }

    @Override
    public void bind(@NonNull FLayout layout, @NonNull ExposureParam param) {
        View view = layout.getView();
        if (!(view instanceof RecyclerView)) {
            Log.w(TAG, "bind skipped, the layout is not shown in a RecyclerView");
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof ViewHolderAttachStateOwner)) {
            Log.w(TAG, "bind skipped, the adapter does not report its holders");
            return;
        }
        ExposureHelper helper = new ExposureHelper<>(recyclerView);
        helper.setup();
        ((ViewHolderAttachStateOwner) adapter).addViewHolderAttachStateListener(helper);
        ViewVisibilityOwner visibilityOwner = param.getExposureListener();
        if (visibilityOwner != null) {
            visibilityOwner.setVisibilityObserver(helper);
        } else {
            // Without an owner the page counts as shown from now on.
            helper.onVisibilityChanged(true);
        }
    }
}
