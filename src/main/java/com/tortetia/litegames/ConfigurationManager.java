/*
 * Builds a JSON configuration object holding uiMode, layoutDirection, fontScale, a deviceInfo
 * block of screen and window sizes in pixels and logic units, and any UI configuration supplied by
 * the SDK instance. updateConfiguration hands that object to the AppInfo3 sink and then notifies
 * the sink of each leaf path under "configuration". init must run first so that context and
 * instance are set; with a null context only uiMode and layoutDirection are filled. The first
 * update that has a context also registers this object for layout and design-width changes. After
 * that, onLayoutChange and onDesignWidthChange refresh the size entries in deviceInfo and push
 * them to the sink.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Configuration;
import android.util.LayoutDirection;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.utils.DeviceInfo2;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastsdk.IUiConfiguration;
import com.huawei.quickapp.framework.utils.IDesignWidthChangeListener;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationManager implements View.OnLayoutChangeListener, IDesignWidthChangeListener
{
    /**
     * Shared state. Every update changes this same object in place, and getConfigJson and
     * setConfiguration hand it out directly.
     */
    private JSONObject configJson = new JSONObject();
    /**
     * lastWindowWidth and lastWindowHeight hold the last window size pushed to the sink. Both
     * start at 0, so the first non-zero size always counts as a change.
     */
    private int lastWindowWidth = 0;
    private int lastWindowHeight = 0;
    /**
     * May be null. Every use of it checks for null first, except the runnable posted from
     * onLayoutChange, which runs only after that method has checked it.
     */
    private AppInfo3 dataSink;
    private FastSDKInstance fastSdkInstance;
    private Context context;

    public JSONObject getConfigJson()
    {
        return this.configJson;
    }

    public ConfigurationManager(AppInfo3 dataSink)
    {
        this.dataSink = dataSink;
    }

    /**
     * Walks the map depth-first and adds one path per non-map value. Example: parent
     * ["configuration"] and {"uiMode":"dark","deviceInfo":{"screenWidth":1080}} give
     * ["configuration","uiMode"] and ["configuration","deviceInfo","screenWidth"]. A nested empty
     * map adds no path, and a non-String key throws ClassCastException at the cast.
     */
    private void collectLeafPaths(Map origin, List<String> parentPath, Set<List<String>> leafPaths)
    {
        for (Map.Entry entry : ((Set<Map.Entry>) origin.entrySet()))
        {
            Object objKey = entry.getValue();
            // Each entry gets its own copy of the parent path, so paths built for sibling keys
            // never share a list.
            List<String> parentPathNew = new ArrayList<String>(parentPath.size() + 1);
            parentPathNew.addAll(parentPath);
            parentPathNew.add((String) entry.getKey());
            if (objKey instanceof Map)
            {
                collectLeafPaths((Map) objKey, parentPathNew, leafPaths);
            } else
            {
                leafPaths.add(parentPathNew);
            }
        }
    }

    private void publishConfigPaths(AppInfo3 dataSink)
    {
        if (dataSink == null)
        {
            return;
        }
        // A HashSet of lists compares paths by content, so each distinct path is sent once.
        Set<List<String>> paths = new HashSet<List<String>>();
        List<String> parent = new ArrayList<String>(1);
        parent.add("configuration");
        collectLeafPaths(configJson, parent, paths);
        dataSink.notifyDataChanged(paths);
    }

    /**
     * Needs context and fastSdkInstance to be non-null. It reads fontScale back from configJson,
     * so updateConfiguration must store fontScale before calling it. All four logic values go
     * through getWebPxByWidth, the heights included.
     */
    private void fillDeviceInfo(JSONObject deviceInfo)
    {
        deviceInfo.put("timeZone", DeviceInfo2.getTimeZoneOffset());
        deviceInfo.put("fontScale", configJson.getFloatValue("fontScale"));
        // screenSettings
        deviceInfo.put("screenDensity", SystemUtils.getDensity(context));
        int screenWidth = QAViewUtils.getDeviceScreenWidth(context);
        deviceInfo.put("screenWidth", screenWidth);
        int screenHeight = QAViewUtils.getScreenHeight(context);
        deviceInfo.put("screenHeight", screenHeight);
        // windowSettings
        int windowWidth = fastSdkInstance.getWeexWidth();
        deviceInfo.put("windowWidth", windowWidth);
        int windowHeight = fastSdkInstance.getWeexHeight();
        deviceInfo.put("windowHeight", windowHeight);
        // logic pixels
        float screenLogicWidth = QAViewUtils.getWebPxByWidth(fastSdkInstance, screenWidth);
        deviceInfo.put("screenLogicWidth", screenLogicWidth);
        deviceInfo.put("screenLogicHeight", QAViewUtils.getWebPxByWidth(fastSdkInstance, screenHeight));
        deviceInfo.put("windowLogicWidth", QAViewUtils.getWebPxByWidth(fastSdkInstance, windowWidth));
        deviceInfo.put("windowLogicHeight", QAViewUtils.getWebPxByWidth(fastSdkInstance, windowHeight));
        // deviceType
        deviceInfo.put("deviceType", SystemUtils.getCharacteristics());
    }

    public void updateConfiguration(Configuration config)
    {
        // These defaults stay in place when the configuration reports a direction or night mode
        // other than the two handled cases.
        String direction = "ltr";
        String uiMode = "light";
        int layoutDirection = config.getLayoutDirection();
        switch (layoutDirection)
        {
            case LayoutDirection.LTR:
                direction = "ltr";
                break;
            case LayoutDirection.RTL:
                direction = "rtl";
                break;
            default:
                FastLogUtils.w("ConfigurationManager", "direction is not ltr or rtl, set to ltr.");
                break;
        }
        // Masking keeps only the night-mode bits of uiMode, so the switch compares just those.
        switch (config.uiMode & Configuration.UI_MODE_NIGHT_MASK)
        {
            case Configuration.UI_MODE_NIGHT_YES:
                uiMode = "dark";
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                uiMode = "light";
                break;
            default:
                FastLogUtils.w("ConfigurationManager", "uiMode is not light or dark, set to light.");
                break;
        }
        // When isSdkAbove28 returns false, the dark-theme property decides uiMode and replaces
        // whatever the Configuration reported.
        if (!SystemUtils.isSdkAbove28())
        {
            if (SystemUtils.isDarkThemeProperty())
            {
                uiMode = "dark";
            } else
            {
                uiMode = "light";
            }
        }
        configJson.put("uiMode", uiMode);
        configJson.put("layoutDirection", direction);

        // Device info and fontScale are only written when init has supplied a context.
        if (context != null)
        {
            configJson.put("fontScale", config.fontScale);
            JSONObject deviceInfo = configJson.getJSONObject("deviceInfo");
            // This is also true whenever dataSink is null. In that case every update re-registers
            // the listeners and replaces deviceInfo with a fresh object.
            boolean deviceInfoEmpty = (deviceInfo == null || dataSink == null);
            if (deviceInfoEmpty)
            {
                ViewGroup container = fastSdkInstance.getContainerView();
                if (container != null)
                {
                    // Removing the listener before adding it keeps it registered only once, even
                    // though this branch can run on many updates. The design-width registration
                    // below does the same.
                    container.removeOnLayoutChangeListener(this);
                    container.addOnLayoutChangeListener(this);
                }
                QAViewUtils.unRegisterDesignWidthChangeEvent(fastSdkInstance.getInstanceId(), this);
                QAViewUtils.registerDesignWidthChangeEvent(fastSdkInstance.getInstanceId(), this);
                deviceInfo = new JSONObject();
                configJson.put("deviceInfo", deviceInfo);
            }
            fillDeviceInfo(deviceInfo);
        }
        // merge the UI configuration of the instance
        if (fastSdkInstance != null)
        {
            try
            {
                IUiConfiguration uiConfiguration = fastSdkInstance.getUiConfiguration();
                if (uiConfiguration != null)
                {
                    Map<String, Object> totalConfig = uiConfiguration.getConfig();
                    if (totalConfig != null)
                    {
                        // This runs after the keys set above, so any key of the same name in the
                        // instance's UI configuration overwrites them. If an exception is thrown,
                        // it is logged, and any entries copied before it stay in place.
                        configJson.putAll(totalConfig);
                    }
                }
            } catch (Exception e)
            {
                FastLogUtils.e("ConfigurationManager", "init uiConfiguration fail.");
            }
        }
        if (dataSink != null)
        {
            // The sink gets the same configJson object, not a copy. The path notification follows,
            // so the sink holds the new values before any listener is told about them.
            dataSink.setConfiguration(configJson);
        }
        publishConfigPaths(dataSink);
    }

    /**
     * Does the same work as updateConfiguration.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        updateConfiguration(newConfig);
    }

    /**
     * Must be called before updateConfiguration for device info to be filled and the listeners to
     * be registered.
     */
    public void init(FastSDKInstance instance, Context context)
    {
        this.context = context;
        this.fastSdkInstance = instance;
    }

    @Override
    public void onDesignWidthChange(String instanceId, String designWidth)
    {
        // Does nothing until updateConfiguration has created deviceInfo.
        JSONObject deviceInfo = configJson.getJSONObject("deviceInfo");
        if (deviceInfo == null)
        {
            return;
        }

        int screenWidth = QAViewUtils.getDeviceScreenWidth(context);
        int screenHeight = QAViewUtils.getScreenHeight(context);
        int windowWidth = fastSdkInstance.getWeexWidth();
        int windowHeight = fastSdkInstance.getWeexHeight();

        // A design-width change alters the pixel-to-logic conversion, so only the four logic
        // values are recomputed and stored. The pixel sizes already in deviceInfo are left
        // unchanged.
        float screenLogicWidth = QAViewUtils.getWebPxByWidth(fastSdkInstance, screenWidth);
        float screenLogicHeight = QAViewUtils.getWebPxByWidth(fastSdkInstance, screenHeight);
        float windowLogicWidth = QAViewUtils.getWebPxByWidth(fastSdkInstance, windowWidth);
        float windowLogicHeight = QAViewUtils.getWebPxByWidth(fastSdkInstance, windowHeight);

        deviceInfo.put("screenLogicWidth", screenLogicWidth);
        deviceInfo.put("screenLogicHeight", screenLogicHeight);
        deviceInfo.put("windowLogicWidth", windowLogicWidth);
        deviceInfo.put("windowLogicHeight", windowLogicHeight);
        if (dataSink == null)
        {
            return;
        }
        // Checks whether the sink already holds configuration.deviceInfo. If it does not, only the
        // local JSON is updated and no expressions are run.
        Object deviceInfoObj = dataSink.evaluate("${configuration?configuration.deviceInfo:null}");
        if (deviceInfoObj == null)
        {
            return;
        }
        try
        {
            // Each value is concatenated into an assignment expression. An ActionException skips
            // the remaining assignments, so the sink can be left with some values updated and
            // others not.
            dataSink.execute("${configuration.deviceInfo.screenLogicWidth = " + screenLogicWidth + "}", true);
            dataSink.execute("${configuration.deviceInfo.screenLogicHeight = " + screenLogicHeight + "}", true);
            dataSink.execute("${configuration.deviceInfo.windowLogicWidth = " + windowLogicWidth + "}", true);
            dataSink.execute("${configuration.deviceInfo.windowLogicHeight = " + windowLogicHeight + "}", true);
        } catch (ActionException e)
        {
            FastLogUtils.e("ConfigurationManager", "update fail in onDesignWidthChange");
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        if (fastSdkInstance == null)
        {
            return;
        }
        int windowWidth = fastSdkInstance.getWeexWidth();
        int windowHeight = fastSdkInstance.getWeexHeight();
        // Skips work when the window size has not changed since the last size pushed to the sink.
        if (lastWindowWidth == windowWidth && lastWindowHeight == windowHeight)
        {
            return;
        }
        JSONObject deviceInfo = configJson.getJSONObject("deviceInfo");
        if (deviceInfo == null)
        {
            return;
        }

        float windowLogicWidth = QAViewUtils.getWebPxByWidth(fastSdkInstance, windowWidth);
        float windowLogicHeight = QAViewUtils.getWebPxByWidth(fastSdkInstance, windowHeight);

        deviceInfo.put("windowWidth", windowWidth);
        deviceInfo.put("windowHeight", windowHeight);
        deviceInfo.put("windowLogicWidth", windowLogicWidth);
        deviceInfo.put("windowLogicHeight", windowLogicHeight);
        if (dataSink == null)
        {
            return;
        }
        Object deviceInfoObj = dataSink.evaluate("${configuration?configuration.deviceInfo:null}");
        if (deviceInfoObj == null)
        {
            return;
        }
        // The size is recorded only after the sink check passes. If the sink has no deviceInfo
        // yet, a later layout with the same size is handled again instead of being skipped.
        lastWindowWidth = windowWidth;
        lastWindowHeight = windowHeight;
        // The notification is posted to the view's message queue, so it runs later instead of
        // inside the layout callback.
        v.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Only the four window entries are reported, matching the values changed above.
                Set<List<String>> windowLayoutPaths = new HashSet<List<String>>();
                windowLayoutPaths.add(Arrays.asList("configuration", "deviceInfo", "windowWidth"));
                windowLayoutPaths.add(Arrays.asList("configuration", "deviceInfo", "windowHeight"));
                windowLayoutPaths.add(Arrays.asList("configuration", "deviceInfo", "windowLogicWidth"));
                windowLayoutPaths.add(Arrays.asList("configuration", "deviceInfo", "windowLogicHeight"));
                dataSink.notifyDataChanged(windowLayoutPaths);
            }
        });
    }
}
