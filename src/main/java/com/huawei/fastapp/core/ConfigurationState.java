/*
 * Detects which parts of an Android configuration change matter to one page and fires
 * "onConfigurationChanged" events on that page's root component. Each xxxChanged helper compares
 * the new value with the one stored on the previous call and then stores the new value, so each
 * helper must run exactly once per change. init supplies the root and page id; until it is called,
 * events are dropped. Events are posted to the shared executor rather than run on the calling
 * thread.
 */
package com.huawei.fastapp.core;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.configuration.I18nProvider;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.screenfit.ScreenFitUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConfigurationState {
    Locale currentLocale;
    String i18nKey;

    /**
     * The last-seen values start at 0 or null, so the first change reports width, size and
     * orientation as changed for any nonzero value, and layout direction as changed every time.
     */
    int lastSmallestWidthDp;
    int lastOrientation;
    JSONObject lastI18nConfig;
    String lastLayoutDirection;
    int lastScreenWidth;
    int lastScreenHeight;

    QAComponent root;
    String pageId;

    public ConfigurationState() {
        currentLocale = Locale.getDefault();
        i18nKey = I18nProvider.getLanguageRegion();
    }


    private boolean smallestWidthChanged(Configuration newConfig) {
        int newSmallest = newConfig.smallestScreenWidthDp;
        boolean changed = newSmallest != lastSmallestWidthDp;
        lastSmallestWidthDp = newSmallest;
        return changed;
    }

    /**
     * lastOrientation is updated before the fit check, so a rotation that is suppressed still
     * counts as seen.
     */
    private boolean orientationChanged(Configuration newConfig) {
        int newOrientation = newConfig.orientation;
        boolean changed = newOrientation != lastOrientation;
        lastOrientation = newOrientation;
        ///宽屏竖屏或者宽屏窄屏自适应，fitScreen设置或者全部窗口无需处理
        if (ScreenFitUtil.shouldFitForOrientation(newOrientation)) {
            return false;
        }
        return changed;
    }

    private boolean layoutDirectionChanged(Configuration newConfig) {
        String newDirection = null;
        if (newConfig.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            newDirection = "rtl";
        } else {
            newDirection = "ltr";
        }
        boolean changed = !TextUtils.equals(newDirection, lastLayoutDirection);
        lastLayoutDirection = newDirection;
        return changed;
    }

    /**
     * Wraps {"type": type} under the "params" key, the shape that every event from this class
     * shares.
     */
    private Map<String, Object> createEventParams(String type) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("params", params);
        return map;
    }

    private boolean screenSizeChanged(Configuration newConfig) {
        int newWidth = newConfig.screenWidthDp;
        int newHeight = newConfig.screenHeightDp;
        boolean changed = (newWidth != lastScreenWidth || newHeight != lastScreenHeight);
        lastScreenWidth = newWidth;
        lastScreenHeight = newHeight;
        return changed;
    }

    /**
     * Compares the serialized JSON of the app's locale data; when there is no earlier snapshot it
     * only records one and reports false.
     */
    private boolean i18nConfigChanged() {
        JSONObject newConfig = new I18nProvider().getLocaleData();
        boolean changed = false;
        if (lastI18nConfig != null) {
            changed = !lastI18nConfig.toJSONString().equals(newConfig.toJSONString());
        }
        lastI18nConfig = newConfig;
        return changed;
    }

    /**
     * No change is reported while either stored value is null; the locale and the language-region
     * key are refreshed either way.
     */
    private boolean localeChanged(Locale newLocale) {
        boolean hasLocaleChanged = (currentLocale != null && i18nKey != null) && isLocaleDifferent(newLocale);
        currentLocale = newLocale;
        i18nKey = I18nProvider.getLanguageRegion();
        return hasLocaleChanged;
    }

    private boolean isLocaleDifferent(Locale newLocale) {
        return !newLocale.getCountry().equals(currentLocale.getCountry())
                || !newLocale.getLanguage().equals(currentLocale.getLanguage())
                || !i18nKey.equals(I18nProvider.getLanguageRegion());
    }

    public void init(QAComponent root, String pageId) {
        this.root = root;
        this.pageId = pageId;
        lastI18nConfig = new I18nProvider().getLocaleData();
    }

    /**
     * eventName carries the page id passed to the bridge, and the component's ref is the target
     * node.
     */
    public void fireConfigurationEvent(final QAComponent component, final String eventName, final Map params) {
        if (component == null || eventName == null) {
            return;
        }
        FastAPPExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                QABridgeManager.getInstance().fireEventOnNode(eventName, component.getRef(), null, "onConfigurationChanged", params, null);
            }
        });

    }

    public void onConfigurationChanged(Configuration newConfig, boolean refreshCache) {
        JSONObject localeParams = new JSONObject();
        JSONArray otherTypes = new JSONArray();

        // App locale data is checked only when the system locale is unchanged; either path adds
        // the "locale" type, and refreshCache applies only to a system locale change.
        if (localeChanged(newConfig.locale)) {
            if (refreshCache) {
                new I18nProvider().onActivityConfigurationChanged(pageId, newConfig);
            }
            localeParams.put("type", "locale");
            otherTypes.add("locale");
        } else {
            if (i18nConfigChanged()) {
                localeParams.put("type", "locale");
                otherTypes.add("locale");
            } else {
                FastLogUtils.i("Both system locale and rpk locale are not changed!");
            }
        }

        if (layoutDirectionChanged(newConfig)) {
            otherTypes.add("layoutDirection");
        }

        // Computed before the orientation check so that a fold or unfold, which changes the
        // smallest width, sends foldScreenMode instead of orientation. Example: rotating a phone
        // keeps the smallest width at 360 and swaps 360x780 for 780x360, firing orientation and
        // screenSize; unfolding from 360 to 600 fires screenSize and foldScreenMode.
        // orientationChanged runs first in the && expression, so it always records the new value.
        boolean smallestWidthChanged = smallestWidthChanged(newConfig);
        if (orientationChanged(newConfig) && !smallestWidthChanged) {
            Map<String, Object> data = createEventParams("orientation");
            fireConfigurationEvent(root, pageId, data);
        }
        if (screenSizeChanged(newConfig)) {
            Map<String, Object> data = createEventParams("screenSize");
            fireConfigurationEvent(root, pageId, data);
        }

        if (smallestWidthChanged) {
            Map<String, Object> data = createEventParams("foldScreenMode");
            fireConfigurationEvent(root, pageId, data);
        }

        // Locale and layout direction share one event, for example
        // {"params":{"type":"locale","types":["locale","layoutDirection"]}}; when only the
        // direction changed, params holds just "types".
        if (!otherTypes.isEmpty()) {
            localeParams.put("types", otherTypes);
        }
        if (!localeParams.isEmpty()) {
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("params", localeParams);
            fireConfigurationEvent(root, pageId, map);
        }
    }
}
