/*
 * Tracks screen density, width, orientation and font scale, and turns a DpiSpecTable into a grid
 * size for the current screen. Initial values come from the constructor's context. Later updates
 * arrive from configuration callbacks on that context, and from each activity creation when the
 * application context is an Application. Any change in the four tracked values replaces them,
 * builds a new CardConfig with a change flag for each value and notifies the weakly held
 * listeners.
 */
package com.huawei.flexiblelayout.card.props;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class CardSpecHelper {

    private Context appContext;
    private CardConfig config;
    private int densityDpi;
    private int screenWidthDp;
    private int orientation;
    private float fontScale;

    /**
     * Weak references, so a listener stays registered only while something else keeps it
     * reachable; cleared entries remain in the list until removeListener passes over them.
     */
    private List<WeakReference<SpecListener>> listeners = new ArrayList<>();

    public CardSpecHelper(Context context) {
        appContext = context.getApplicationContext();
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        orientation = context.getResources().getConfiguration().orientation;
        fontScale = context.getResources().getConfiguration().fontScale;
        config = new CardConfig(appContext, orientation, densityDpi, screenWidthDp, fontScale);

        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // The context holds this anonymous callback, which keeps this helper reachable for as long
        // as that registration lasts.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                onConfigurationUpdated(newConfig);
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    private void notifyListeners() {
        // Cleared references are skipped here but not removed from the list.
        for (WeakReference<SpecListener> ref : listeners) {
            SpecListener listener = ref.get();
            if (listener != null) {
                listener.update();
            }
        }
    }

    /**
     * Returns 1 when there is no table or no matching bucket; otherwise portrait picks the
     * bucket's width and any other orientation picks its height. Example: a table built with
     * withWidth(600, 4) on a screen 720 dp wide yields 4 in either orientation.
     */
    public int resolveSpec(DpiSpecTable table) {
        if (table == null) {
            return 1;
        }

        final SpecBucket spec = table.findSpec(screenWidthDp, densityDpi);
        if (spec == null) {
            return 1;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return spec.getWidth();
        }
        return spec.getHeight();
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    /**
     * Calls update at once, so the new listener sees the current values before it is stored;
     * adding the same listener twice stores it twice.
     */
    public void addListener(SpecListener listener) {
        listener.update();
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(SpecListener listener) {
        // also drops cleared references met before the listener
        for (ListIterator<WeakReference<SpecListener>> gc = listeners.listIterator(); gc.hasNext(); ) {
            WeakReference<SpecListener> ref = gc.next();
            if (ref.get() == listener) {
                gc.remove();
                // Stops at the first match, so a listener that was added twice needs two removals.
                break;
            } else if (ref.get() == null) {
                gc.remove();
            }
        }
    }

    public interface SpecListener {
        void update();
    }

    public void onConfigurationUpdated(Configuration newConfig) {
        // Float.compare counts any difference as a change, however small, and handles NaN
        // consistently.
        boolean fontScaleChanged = Float.compare(newConfig.fontScale, fontScale) != 0;

        final boolean densityChanged = newConfig.densityDpi != densityDpi;
        final boolean widthChanged = newConfig.screenWidthDp != screenWidthDp;
        final boolean orientationChanged = newConfig.orientation != orientation;

        // Nothing is updated or notified unless at least one tracked value differs, so repeating
        // an identical configuration does nothing.
        if (fontScaleChanged || densityChanged || widthChanged || orientationChanged) {
            densityDpi = newConfig.densityDpi;
            screenWidthDp = newConfig.screenWidthDp;
            orientation = newConfig.orientation;
            fontScale = newConfig.fontScale;

            config = new CardConfig(appContext, orientation, densityDpi, screenWidthDp, fontScale);
            config.setFontScaleChanged(fontScaleChanged);
            config.setDensityChanged(densityChanged);
            config.setWidthChanged(widthChanged);
            config.setOrientationChanged(orientationChanged);
            notifyListeners();
        }
    }

    /**
     * Only activity creation is handled: each new activity's configuration goes through the same
     * comparison as the component callbacks, and the other lifecycle hooks are empty.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    Configuration newConfig = activity.getResources().getConfiguration();
                    onConfigurationUpdated(newConfig);
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            };
}
