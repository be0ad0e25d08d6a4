/*
 * Process-wide list of WebViewActivity instances in registration order, held by weak references so
 * the list does not keep them alive. WebViewActivity registers in onCreate and unregisters in
 * onDestroy, and registering caps the list.
 */
package com.huawei.appgallery.agwebview.view;

import com.tortetia.litegames.AgWebViewSingleton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebViewActivityRegistry {
    private ArrayList<WeakReference<WebViewActivity>> activities = new ArrayList<>();
    private static WebViewActivityRegistry instance = null;

    public static synchronized WebViewActivityRegistry getInstance() {
        WebViewActivityRegistry activityRegistry;
        synchronized (WebViewActivityRegistry.class) {
            if (instance == null) {
                instance = new WebViewActivityRegistry();
            }
            activityRegistry = instance;
        }
        return activityRegistry;
    }

    /**
     * Matches by identity; an entry whose activity was collected returns null and matches no live
     * activity.
     */
    private int indexOf(WebViewActivity webViewActivity) {
        int size = this.activities.size();
        for (int i = 0; i < size; i++) {
            if (this.activities.get(i).get() == webViewActivity) {
                return i;
            }
        }
        return -1;
    }

    // Keeps at most 10 web view activities; the oldest one is finished first.
    public void register(WebViewActivity webViewActivity) {
        // If the oldest entry's activity was already collected, only the stale entry is dropped.
        if (this.activities.size() >= 10) {
            AgWebViewSingleton.INSTANCE.i("WebViewActivityControll", "ready to remove activity.");
            WebViewActivity webViewActivity2 = this.activities.get(0).get();
            if (webViewActivity2 != null) {
                webViewActivity2.finish();
            }
            this.activities.remove(0);
        }
        this.activities.add(new WeakReference<>(webViewActivity));
    }

    /**
     * An activity not in the list is ignored; only the first matching entry is removed.
     */
    public void unregister(WebViewActivity webViewActivity) {
        int indexOf = indexOf(webViewActivity);
        if (indexOf != -1) {
            this.activities.remove(indexOf);
        }
    }
}
