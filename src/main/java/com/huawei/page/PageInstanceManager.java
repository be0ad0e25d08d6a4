package com.huawei.page;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.page.exception.FLPageException;
import com.tortetia.litegames.PageLoader;

import java.util.function.Supplier;

/**
 * One load of a page into a layout: the loader gives the page's layout, which is applied to the
 * layout the supplier gives, and the callback hears how it went.
 */
public class PageInstanceManager {
    /**
     * Told on the main thread when the page is shown or could not be loaded.
     */
    public interface Callback {
        void onFailure(Exception e);

        void onSuccess();
    }

    private final Context context;

    private final Supplier<FLayout> layoutSupplier;

    private final PageLoader loader;

    private final Callback callback;

    private PageInstanceManager(Builder builder) {
        this.context = builder.context;
        this.layoutSupplier = builder.layoutSupplier;
        this.loader = builder.loader;
        this.callback = builder.callback;
    }

    @NonNull
    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The layout the page goes into; null when there is none (yet).
     */
    public FLayout getLayout() {
        return layoutSupplier != null ? layoutSupplier.get() : null;
    }

    /**
     * Loads the page and applies it to the layout. Without a layout or loader it fails with code 4.
     */
    public void load() {
        FLayout layout = getLayout();
        if (layout == null || loader == null) {
            notifyFailure(new FLPageException(4, "load, layout or loader is missing"));
            return;
        }
        loader.load()
                .addOnSuccessListener(TaskExecutors.uiThread(), listener -> {
                    listener.onLayoutReady(layout);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                })
                .addOnFailureListener(TaskExecutors.uiThread(), this::notifyFailure);
    }

    private void notifyFailure(Exception e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    public static class Builder {
        private final Context context;

        private Supplier<FLayout> layoutSupplier;

        private PageLoader loader;

        private Callback callback;

        Builder(Context context) {
            this.context = context;
        }

        public Builder layout(Supplier<FLayout> layoutSupplier) {
            this.layoutSupplier = layoutSupplier;
            return this;
        }

        public Builder loader(PageLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public PageInstanceManager build() {
            return new PageInstanceManager(this);
        }
    }
}
