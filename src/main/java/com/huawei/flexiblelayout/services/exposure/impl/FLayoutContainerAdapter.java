/*
 * Connects a container node in an outer list to the exposure tracking of the RecyclerView inside
 * its FLayout. The inner helper is built on the first visibility change that finds a usable list,
 * and later changes are forwarded to it. The container is held weakly, and dispatch stops once the
 * container is gone.
 */
package com.huawei.flexiblelayout.services.exposure.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner;

import java.lang.ref.WeakReference;

/**
 * Forwards visibility changes of a container to an exposure helper
 * attached to the RecyclerView of its embedded layout
 */
class FLayoutContainerAdapter {
    @NonNull
    private WeakReference<FLayoutContainer> containerRef;
    /**
     * Stays null until creation succeeds; each dispatch retries while the FLayout, its
     * RecyclerView or an attach-state-owning adapter is missing.
     */
    private ExposureHelper mEmbeddedHelper;

    FLayoutContainerAdapter(@NonNull FLayoutContainer container) {
        containerRef = new WeakReference<>(container);
    }

    private ExposureHelper createEmbeddedHelper(@NonNull FLayoutContainer container) {
        FLayout fLayout = container.getFLayout();
        if (fLayout == null) {
            return null;
        }

        View view = fLayout.getView();
        if (!(view instanceof RecyclerView)) {
            return null;
        }

        RecyclerView recyclerView = (RecyclerView) view;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof ViewHolderAttachStateOwner)) {
            return null;
        }

        // The new helper registers itself per RecyclerView, sets itself up, then listens to the
        // inner adapter's attach and detach callbacks.
        ExposureHelper helper = new ExposureHelper(recyclerView);
        helper.setup();
        ((ViewHolderAttachStateOwner)adapter).addViewHolderAttachStateListener(helper);
        return helper;
    }

    void dispatchVisibility(boolean visible) {
        FLayoutContainer container = containerRef.get();
        if (container == null) {
            return;
        }

        if (mEmbeddedHelper == null) {
            mEmbeddedHelper = createEmbeddedHelper(container);
            if (mEmbeddedHelper == null) {
                return;
            }
        }
        // The nested helper then sets its own visible flag and dispatches across its visible
        // range.
        mEmbeddedHelper.onVisibilityChanged(visible);
    }
}
