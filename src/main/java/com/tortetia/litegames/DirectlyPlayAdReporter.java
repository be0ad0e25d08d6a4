package com.tortetia.litegames;

import android.view.View;
import android.widget.ImageView;

import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Reports the directly-play ad widget's click, exposure and close as named analytics events
 * (the way EventReporter sends "directPlayParams"), with the direct-play scene and caller and the
 * number of rank badges the widget shows.
 */
public final class DirectlyPlayAdReporter {
    private static final String KEY_BADGE_COUNT = "badgeCount";

    private static volatile WeakReference<ImageView>[] badgeViews = newRefs();

    private DirectlyPlayAdReporter() {
    }

    /**
     * Keeps the widget's badge views (weakly) so reports can say how many are shown.
     */
    public static void bindBadgeViews(ImageView one, ImageView two, ImageView three) {
        badgeViews = newRefs(one, two, three);
    }

    public static void reportClick() {
        report("directPlayAdClick");
    }

    public static void reportExpose() {
        report("directPlayAdExpose");
    }

    public static void reportClose() {
        report("directPlayAdClose");
    }

    private static void report(String eventName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        DirectPlayParamManager paramManager = DirectPlayParamManager.getInstance();
        params.put(DirectPlayParamManager.KEY_BUSINESS_SCENE, paramManager.getBusinessScene());
        String caller = paramManager.getRealCallerPackage();
        params.put(DirectPlayParamManager.KEY_REAL_CALLER_PACKAGE, caller == null ? "" : caller);
        params.put(KEY_BADGE_COUNT, String.valueOf(countShownBadges()));
        AnalyticsApi.onEvent(eventName, params);
    }

    private static int countShownBadges() {
        int count = 0;
        for (WeakReference<ImageView> ref : badgeViews) {
            ImageView view = ref.get();
            if (view != null && view.getVisibility() == View.VISIBLE && view.getDrawable() != null) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private static WeakReference<ImageView>[] newRefs(ImageView... views) {
        WeakReference<ImageView>[] refs = new WeakReference[views.length];
        for (int i = 0; i < views.length; i++) {
            refs[i] = new WeakReference<>(views[i]);
        }
        return refs;
    }
}
