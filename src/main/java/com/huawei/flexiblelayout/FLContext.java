package com.huawei.flexiblelayout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a card sees while it is built and bound: the layout it belongs to and the context of the
 * view that hosts that layout.
 */
public class FLContext {

    private final FLayout layout;

    private final Context context;

    public FLContext(@NonNull FLayout layout, @NonNull Context context) {
        this.layout = layout;
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public FLayout getFLayout() {
        return layout;
    }

    /**
     * The activity the host view lives in, found by unwrapping the context; null when there is
     * none.
     */
    @Nullable
    public Activity getActivity() {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * A service registered for this layout's scope, or else the global one.
     */
    public <T> T getService(@NonNull Class<T> interfaceType) {
        return layout.getEngine().getServiceFor(interfaceType, layout);
    }
}
