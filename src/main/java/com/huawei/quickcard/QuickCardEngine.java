package com.huawei.quickcard;

import android.content.Context;

import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.views.image.view.ImageViewFactory;

/**
 * Entry point of the quick card engine. The host initializes it once with its context, and may
 * register the factory that card images are created with; without one, cards use
 * GlideImageView.
 */
public final class QuickCardEngine {
    private static final String TAG = "QuickCardEngine";

    private static volatile Context appContext;

    private static volatile ImageViewFactory imageFactory;

    private QuickCardEngine() {
    }

    /**
     * Keeps the application context for the engine. A null context fails; a second call keeps the
     * first context and succeeds.
     */
    public static synchronized boolean initialize(Context context) {
        if (appContext != null) {
            return true;
        }
        if (context == null) {
            CardLogUtils.e(TAG, "initialize failed: context is null");
            return false;
        }
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
        return true;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static void setImageFactory(ImageViewFactory factory) {
        imageFactory = factory;
    }

    public static ImageViewFactory getImageFactory() {
        return imageFactory;
    }
}
