/*
 * Registers Application activity callbacks on initialize. Each new activity that is a
 * LifecycleOwner, or the owner the mapper picks for it, gets a lifecycle observer that fires a
 * LifecycleEvent for every lifecycle change. onFilter then narrows the events per subscription by
 * page class name. onRelease unregisters the callbacks and nulls mCallbacks. Each observer
 * compares that field with the callbacks it captured and detaches itself once they differ.
 */
package com.huawei.jmessage.sources;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.jmessage.api.Event;
import com.huawei.jmessage.api.EventSource;

/**
 * "PageLifecycle" source: fires the lifecycle events (ON_CREATE ... ON_DESTROY) of each page
 * that is a LifecycleOwner. The owner observed for a page is the one the LifecycleMapper gives
 * for the page's root view. A subscription whose parameters carry "page" (the page's class
 * name) hears about that page only.
 */
public class LifecycleSource extends EventSource<LifecycleSource.LifecycleEvent> {
    private static final String PARAM_PAGE = "page";

    /**
     * Shared by every instance, since the manager creates the source on first subscription.
     */
    private static volatile LifecycleMapper sLifecycleMapper;

    private Application mApplication;
    private Application.ActivityLifecycleCallbacks mCallbacks;

    /**
     * Picks the owner whose lifecycle is reported for a page's view.
     */
    public interface LifecycleMapper {
        /**
         * Returning null leaves the page unobserved; the returned owner may differ from origin,
         * and its lifecycle is the one reported.
         */
        LifecycleOwner map(View source, LifecycleOwner origin);
    }

    /**
     * One lifecycle event of one page, with the owner whose lifecycle it is.
     */
    public static class LifecycleEvent implements EventSource.Data {
        private final String page;
        private final LifecycleOwner lifecycleOwner;
        private final Lifecycle.Event event;

        LifecycleEvent(String page, LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
            this.page = page;
            this.lifecycleOwner = lifecycleOwner;
            this.event = event;
        }

        public String getPage() {
            return page;
        }

        public LifecycleOwner getLifecycleOwner() {
            return lifecycleOwner;
        }

        public Lifecycle.Event getEvent() {
            return event;
        }

        /**
         * The event's name, such as "ON_RESUME".
         */
        public String getLifecycleState() {
            // Uses the enum constant name, so it matches the Lifecycle.Event constants exactly.
            return event.name();
        }
    }

    public void setLifecycleMapper(LifecycleMapper mapper) {
        // Writes the shared static field, so it affects pages created afterwards whichever
        // instance calls it; pages already observed keep their owner.
        sLifecycleMapper = mapper;
    }

    @Override
    public String getType() {
        return "PageLifecycle";
    }

    @Override
    public LifecycleEvent onFilter(Event event, LifecycleEvent data) {
        JsonObj param = event.getParam();
        // With no param or an empty "page", every event passes; with "page" set to an activity
        // class name, events of other pages return null and are dropped.
        String page = param == null ? null : param.optString(PARAM_PAGE);
        if (TextUtils.isEmpty(page) || page.equals(data.getPage())) {
            return data;
        }
        return null;
    }

    private void observe(Activity activity) {
        // Activities that are not LifecycleOwners produce no events at all.
        if (!(activity instanceof LifecycleOwner)) {
            return;
        }
        LifecycleOwner owner = (LifecycleOwner) activity;
        LifecycleMapper mapper = sLifecycleMapper;
        if (mapper != null) {
            // The decor view stands in as the page's root view handed to the mapper.
            owner = mapper.map(activity.getWindow().getDecorView(), owner);
        }
        if (owner == null) {
            return;
        }
        // The page name is always the activity's class name, even when the mapper picked another
        // owner; that is the value onFilter matches against.
        final String page = activity.getClass().getName();
        // Captured to tag this observer with the registration that created it.
        final Application.ActivityLifecycleCallbacks callbacks = mCallbacks;
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // After onRelease (null) or a later onInitialize (a new object), the observer
                // removes itself on its next event and fires nothing; until that event it stays
                // attached.
                if (callbacks == null || callbacks != mCallbacks) {
                    source.getLifecycle().removeObserver(this);
                    return;
                }
                // source is the owner whose lifecycle changed, reported with the event.
                fire(new LifecycleEvent(page, source, event));
            }
        });
    }

    @Override
    public void onInitialize(Context context) {
        // Without an Application context no callbacks are registered and the source never fires.
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        mApplication = (Application) context.getApplicationContext();
        mCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // Only creation hooks observation, so activities created before onInitialize are
                // never reported.
                observe(activity);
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
        mApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    @Override
    public void onRelease() {
        if (mApplication != null && mCallbacks != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
        }
        // Nulling the field is what makes existing observers detach on their next event.
        mCallbacks = null;
    }
}
