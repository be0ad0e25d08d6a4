/*
 * Compares each incoming Configuration with values remembered from the previous call and sends
 * "onConfigurationChanged" events to the attached component's page. attach sets the target
 * component and page and takes a snapshot of the locale data. dispatchConfigChange then checks
 * locale, layout direction, orientation and smallest width in that order, and each check
 * overwrites its remembered value. Orientation and smallest-width changes are sent as separate
 * events, while locale and layout-direction changes are merged into one event that carries a types
 * array. Every event is posted through the main-thread executor by fireConfigChanged.
 */
package com.huawei.fastapp.core;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.ScreenOrientationHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户配置变化分发
 * 区分configChanged的原因变更（记录上次的配置值用来比较）
 */
public class ConfigChangeDispatcher {
    QAComponent component;
    String pageId;
    /**
     * Snapshot of locale data, compared by its JSON string; null until attach or the first
     * configJsonChanged call.
     */
    JSONObject lastConfig;
    /**
     * Set at construction, so the first updateLocale compares against the locale and region
     * current when this object was created.
     */
    Locale locale = Locale.getDefault();
    String lastRegion = I18nProvider.getLanguageRegion();
    /**
     * These start as null and 0, so the first dispatch always reports a layout-direction change,
     * because "rtl" or "ltr" never equals null. It reports an orientation or width change whenever
     * the new value is non-zero.
     */
    String lastLayoutDirection;
    int lastOrientation;
    int lastSmallestWidth;

    private boolean layoutDirectionChanged(Configuration newConfig) {
        String newLayoutDirection = (newConfig.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? "rtl" : "ltr";

        boolean layoutChanged = !TextUtils.equals(newLayoutDirection, lastLayoutDirection);
        lastLayoutDirection = newLayoutDirection;
        return layoutChanged;
    }

    private boolean orientationChanged(Configuration newConfig) {
        int newOrientation = newConfig.orientation;

        boolean changed = newOrientation != lastOrientation;
        lastOrientation = newOrientation;
        // The new orientation is recorded before the allowance check, so an allowed orientation is
        // not reported but still becomes the baseline for the next comparison.
        if (ScreenOrientationHelper.isOrientationAllowed(newOrientation)) {
            return false;
        }
        return changed;
    }

    private boolean smallestWidthChanged(Configuration newConfig) {
        int newSmallestWidth = newConfig.smallestScreenWidthDp;

        boolean changed = newSmallestWidth != lastSmallestWidth;
        lastSmallestWidth = newSmallestWidth;
        return changed;
    }

    /**
     * is rpkLocale config json changed
     *
     * @return config json changed or not
     */
    private boolean configJsonChanged() {
        JSONObject newConfig = new I18nProvider().getLocaleData();
        boolean configChanged = false;
        // Without a previous snapshot, this call only records the data and reports no change.
        if (lastConfig != null) {
            configChanged = !lastConfig.toJSONString().equals(newConfig.toJSONString());
        }

        lastConfig = newConfig;
        return configChanged;
    }

    /**
     * record the new system locale and region
     *
     * @param newLocale new locale
     * @return true if the locale or region changed
     */
    private boolean updateLocale(Locale newLocale) {
        // Reports a change only when a previous locale and region both exist; the new values are
        // stored either way.
        boolean updated = locale != null && lastRegion != null && isLocaleChanged(newLocale);

        // 存储系统变更的locale和region
        locale = newLocale;
        lastRegion = I18nProvider.getLanguageRegion();
        return updated;
    }

    private boolean isLocaleChanged(Locale newLocale) {
        // Compares country, language and the provider's current region; lastRegion must be
        // non-null here, which updateLocale checks first.
        return !newLocale.getCountry().equals(locale.getCountry())
                || !newLocale.getLanguage().equals(locale.getLanguage()) || !lastRegion.equals(I18nProvider.getLanguageRegion());
    }

    public void attach(QAComponent component, String pageId) {
        this.component = component;
        this.pageId = pageId;
        lastConfig = new I18nProvider().getLocaleData();
    }

    /**
     * Does nothing when no component or page is known, for example before attach; otherwise the
     * bridge call is handed to the main-thread executor rather than made on the calling thread.
     */
    public void fireConfigChanged(final QAComponent component, final String pageId, final Map params) {
        if (component == null || pageId == null) {
            return;
        }
        ExecutorManager.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                QABridgeManager.getInstance().fireEventOnNode(pageId, component.getRef(),
                        null, "onConfigurationChanged", params, null);
            }
        });
    }

    public void dispatchConfigChange(final Configuration newConfig, boolean refreshResource) {
        JSONObject json = new JSONObject();
        JSONArray types = new JSONArray();

        // When the system locale changed, configJsonChanged is skipped, so lastConfig keeps its
        // older snapshot until a later call reaches that branch.
        if (updateLocale(newConfig.locale)) {
            if (refreshResource) {
                new I18nProvider().onActivityConfigurationChanged(pageId, newConfig);
            }

            json.put("type", "locale");
            types.add("locale");
        } else {
            // 系统locale未变化,检查rpk locale是否改变
            if (configJsonChanged()) {
                json.put("type", "locale");
                types.add("locale");
            } else {
                FastLogUtils.i("Both system locale and rpk locale are not changed!");
            }
        }

        // This adds only to types, not to type. A pure RTL switch yields params
        // {"types":["layoutDirection"]}, while a locale change yields
        // {"type":"locale","types":["locale"]}, with "layoutDirection" appended if that changed
        // too.
        if (layoutDirectionChanged(newConfig)) {
            types.add("layoutDirection");
        }

        if (orientationChanged(newConfig)) {
            JSONObject params = new JSONObject();
            params.put("type", "orientation");
            Map args = new HashMap(1);
            args.put("params", params);
            fireConfigChanged(component, pageId, args);
        }

        if (smallestWidthChanged(newConfig)) {
            JSONObject params = new JSONObject();
            params.put("type", "foldScreenMode");
            Map args = new HashMap(1);
            args.put("params", params);
            fireConfigChanged(component, pageId, args);
        }

        if (!types.isEmpty()) {
            json.put("types", types);
        }

        // Skipped when neither locale nor layout direction changed, so an unchanged configuration
        // sends no merged event.
        if (!json.isEmpty()) {
            Map args = new HashMap(1);
            args.put("params", json);
            fireConfigChanged(component, pageId, args);
        }
    }
}
