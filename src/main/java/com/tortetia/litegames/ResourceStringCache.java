/*
 * Process-wide cache for four strings loaded lazily from the application's resources. Callers get
 * the one shared instance from getInstance, and each getter loads its string through the
 * application wrapper on first use. clearCache resets every field, so the next getter call reads
 * the resources again, for example after the locale changes.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.hiappbase.j;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ResourceStringCache {

    private static ResourceStringCache instance;
    private String titleString = null;
    private String subtitleString = null;
    private String hintString = null;
    private String labelString = null;
    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ResourceStringCache getInstance() {
        if (instance == null) {
            instance = new ResourceStringCache();
        }
        return instance;
    }
    public void clearCache() {
        titleString = null;
        subtitleString = null;
        hintString = null;
        labelString = null;
    }

    /**
     * A loaded empty string counts as missing, so an empty resource value is fetched again on
     * every call.
     */
    public String getLabelString() {
        if (StringUtils2.isEmpty(labelString)) {
            labelString = ApplicationWrapper.c().a().getString(j.a);
        }
        return labelString;
    }

    /**
     * Caches in the titleString field, which clearCache also resets.
     */
    public String getHintString() {
        if (StringUtils2.isEmpty(titleString)) {
            titleString = ApplicationWrapper.c().a().getString(j.d);
        }
        return titleString;
    }

    public String getSubtitleString() {
        if (StringUtils2.isEmpty(subtitleString)) {
            subtitleString = ApplicationWrapper.c().a().getString(j.e);
        }
        return subtitleString;
    }

    /**
     * Caches in the hintString field, which clearCache also resets.
     */
    public String getTitleString() {

        if (StringUtils2.isEmpty(hintString)) {
            hintString = ApplicationWrapper.c().a().getString(j.j);
        }
        return hintString;
    }
}
