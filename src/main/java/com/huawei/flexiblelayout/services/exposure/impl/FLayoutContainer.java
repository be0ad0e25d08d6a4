package com.huawei.flexiblelayout.services.exposure.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;

/**
 * A node hosting its own FLayout; visibility is forwarded into that layout.
 */
public interface FLayoutContainer {
    FLayout getFLayout();

    /**
     * Hands the container's FLayout to listeners once it can be used.
     */
    @NonNull
    BoundFLayout getBoundFLayout();

    /**
     * The FLayout of a container, told to listeners when it is ready.
     */
    interface BoundFLayout {
        void observe(@NonNull OnBoundListener listener);
    }

    interface OnBoundListener {
        void onBound(@NonNull FLayout layout);
    }

    /**
     * For a container whose FLayout exists from its build on: a listener gets it at once, and
     * gets nothing while the container has none.
     */
    @NonNull
    static BoundFLayout boundNow(@NonNull FLayoutContainer container) {
        return listener -> {
            FLayout layout = container.getFLayout();
            if (layout != null) {
                listener.onBound(layout);
            }
        };
    }
}
