/*
 * Maintains one JSON "configuration" object that the card VM reads. It holds uiMode,
 * layoutDirection, fontScale, a deviceInfo block with physical and logical screen and window
 * sizes, and any entries from the instance's UI configuration. updateConfiguration rebuilds this
 * object from an Android Configuration, gives it to the VM, and has the VM refresh every leaf key
 * path. As a layout listener and a design-width listener, it later patches only the size fields in
 * place and pushes them to the VM. init has to supply the instance and context before device data
 * can be filled in. The last pushed window size is kept so that layout passes without a size
 * change are dropped.
 */
package com.huawei.fastapp.quickcard.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.action.ActionException;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickcard.IUiConfiguration;
import com.huawei.quickapp.framework.utils.IDesignWidthChangeListener;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationManager implements View.OnLayoutChangeListener, IDesignWidthChangeListener {
    /**
     * The same object is handed to the VM on each update and is later changed in place by both
     * listeners.
     */
    private JSONObject configuration = new JSONObject();

    private Vm vm;

    private Context context;

    private static final String LOG_TAG = "ConfigurationManager";

    private FastSDKInstance instance;

    /**
     * Window size last pushed to the VM. Both start at 0, so the first layout with a non-zero size
     * always goes through.
     */
    private int lastWindowWidth = 0;


    private int lastWindowHeight = 0;

    public ConfigurationManager(Vm vm) {
        this.vm = vm;
    }

    /**
     * get all key paths
     *
     * @param jo json object
     * @param parentList parent list
     * @param keyPathSet key paths
     */
    private void collectKeyPaths(Map jo, List<String> parentList, Set<List<String>> keyPathSet) {
        // Walks nested maps depth first and records only leaf paths. With parent ["configuration"]
        // and {"uiMode":"dark","deviceInfo":{"screenWidth":1080}}, it adds
        // ["configuration","uiMode"] and ["configuration","deviceInfo","screenWidth"]. An empty
        // nested map adds no path.
        Set<Map.Entry> entries = jo.entrySet();
        for (Map.Entry entry : entries) {
            Object value = entry.getValue();
            // Each entry gets its own copy of the prefix, so sibling paths never share one mutable
            // list.
            List<String> keyPath = new ArrayList<>(parentList.size() + 1);
            keyPath.addAll(parentList);
            String key = (String) entry.getKey();
            keyPath.add(key);
            if (value instanceof Map) {
                collectKeyPaths((Map) value, keyPath, keyPathSet);
            } else {
                keyPathSet.add(keyPath);
            }
        }
    }

    /**
     * use new data to update qa env
     */
    private void notifyVm(Vm vm) {
        if (vm == null) {
            return;
        }
        Set<List<String>> keyPathSet = new HashSet<>();
        // The "configuration" prefix makes the paths match the name under which scripts reach this
        // object.
        List<String> path = new ArrayList<>(1);
        path.add("configuration");
        collectKeyPaths(configuration, path, keyPathSet);
        vm.updateVars(keyPathSet);
    }

    /**
     * Relies on init having set both context and instance. It reads fontScale back from
     * configuration, so that key must be stored first.
     */
    private void fillDeviceInfo(JSONObject deviceInfo) {
        deviceInfo.put("timeZone", DeviceUtils.getGmtOffset());
        deviceInfo.put("fontScale", configuration.getFloatValue("fontScale"));
        deviceInfo.put("screenDensity", CommonUtils.getDisplayDensity(context));
        int screenWidth = QAViewUtils.getDeviceScreenWidth(context);
        deviceInfo.put("screenWidth", screenWidth);
        int screenHeight = QAViewUtils.getScreenHeight(context);
        deviceInfo.put("screenHeight", screenHeight);
        int windowWidth = instance.getWeexWidth();
        deviceInfo.put("windowWidth", windowWidth);
        int windowHeight = instance.getWeexHeight();
        deviceInfo.put("windowHeight", windowHeight);
        // Logical values are the pixel values converted through the instance.
        deviceInfo.put("screenLogicWidth", QAViewUtils.getWebPxByWidth(instance, screenWidth));
        deviceInfo.put("screenLogicHeight", QAViewUtils.getWebPxByWidth(instance, screenHeight));
        deviceInfo.put("windowLogicWidth", QAViewUtils.getWebPxByWidth(instance, windowWidth));
        deviceInfo.put("windowLogicHeight", QAViewUtils.getWebPxByWidth(instance, windowHeight));

        deviceInfo.put("deviceType" , CommonUtils.getDeviceType());

    }

    public void onConfigurationChanged(Configuration newConfig) {
        updateConfiguration(newConfig);
    }

    public JSONObject getConfiguration() {
        return configuration;
    }

    /**
     * Must come before updateConfiguration; otherwise deviceInfo is skipped and no listeners are
     * registered.
     */
    public void init(FastSDKInstance instance, Context context) {
        this.context = context;
        this.instance = instance;
    }

    /**
     * update qa env configuration
     *
     * @param newConfig new system configuration
     */
    public void updateConfiguration(Configuration newConfig) {
        String direction;
        // Any direction other than LTR or RTL falls back to "ltr" with a warning.
        switch (newConfig.getLayoutDirection()) {
            case View.LAYOUT_DIRECTION_LTR: {
                direction = "ltr";
                break;
            }
            case View.LAYOUT_DIRECTION_RTL: {
                direction = "rtl";
                break;
            }
            default: {
                direction = "ltr";
                FastLogUtils.w(LOG_TAG, "direction is not ltr or rtl, set to ltr.");
                break;
            }
        }
        String uiMode;
        // Only the night bits of uiMode are used. An undefined night state falls back to "light".
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO: {
                uiMode = "light";
                break;
            }
            case Configuration.UI_MODE_NIGHT_YES: {
                uiMode = "dark";
                break;
            }
            default: {
                uiMode = "light";
                FastLogUtils.w(LOG_TAG, "uiMode is not light or dark, set to light.");
                break;
            }
        }
        // Below API 29 the night bits are ignored, and CommonUtils.isDeepThemeDark alone decides
        // between dark and light.
        uiMode = CommonUtils.isApi29OrAbove() ? uiMode : (CommonUtils.isDeepThemeDark() ? "dark" : "light");
        configuration.put("uiMode", uiMode);
        configuration.put("layoutDirection", direction);
        if (context != null) {
            // Stored before fillDeviceInfo, which copies fontScale from here into deviceInfo.
            configuration.put("fontScale", newConfig.fontScale);
            JSONObject deviceInfo = configuration.getJSONObject("deviceInfo");
            Vm vm = this.vm;
            // Runs the first time, or on every call while no VM is set. Removing before adding
            // keeps exactly one layout and design-width registration for this object. A new
            // deviceInfo object replaces any previous one.
            if (deviceInfo == null || vm == null) {
                View wrapper = instance.getContainerView();
                if (wrapper != null) {
                    wrapper.removeOnLayoutChangeListener(this);
                    wrapper.addOnLayoutChangeListener(this);
                }
                QAViewUtils.unRegisterDesignWidthChangeEvent(instance.getInstanceId(), this);
                QAViewUtils.registerDesignWidthChangeEvent(instance.getInstanceId(), this);
                deviceInfo = new JSONObject();
                configuration.put("deviceInfo", deviceInfo);
            }
            // If deviceInfo already exists and a VM is set, the existing object is refilled in
            // place.
            fillDeviceInfo(deviceInfo);
        }

        if (instance != null) {
            try {
                IUiConfiguration uiConfiguration = instance.getUiConfiguration();
                if (uiConfiguration != null) {
                    Map<String, Object> temp = uiConfiguration.getConfig();
                    if (temp != null) {
                        // Merged last, so UI configuration entries with the same keys override
                        // uiMode, layoutDirection, fontScale or deviceInfo set above.
                        configuration.putAll(temp);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the UI configuration is logged. The rest of the update
                // still reaches the VM.
                FastLogUtils.e(LOG_TAG, "init uiConfiguration fail.");
            }
        }
        if (vm != null) {
            vm.setConfiguration(configuration);
        }
        // Refreshes every leaf path, including ones whose values did not change. notifyVm returns
        // at once when there is no VM.
        notifyVm(vm);
    }

    @Override
    public void onDesignWidthChange(String oldDesignWidth, String newDesignWidth) {
        // Nothing to patch until updateConfiguration has created deviceInfo.
        JSONObject deviceInfo = configuration.getJSONObject("deviceInfo");
        if (deviceInfo == null) {
            return;
        }
        int screenWidth = QAViewUtils.getDeviceScreenWidth(context);
        int screenHeight = QAViewUtils.getScreenHeight(context);
        int windowWidth = instance.getWeexWidth();
        int windowHeight = instance.getWeexHeight();
        // Only the logical values are recomputed and stored. The pixel sizes are read just to feed
        // the conversion.
        float screenLogicWidth = QAViewUtils.getWebPxByWidth(instance, screenWidth);
        float screenLogicHeight = QAViewUtils.getWebPxByWidth(instance, screenHeight);
        float windowLogicWidth = QAViewUtils.getWebPxByWidth(instance, windowWidth);
        float windowLogicHeight = QAViewUtils.getWebPxByWidth(instance, windowHeight);
        deviceInfo.put("screenLogicWidth", screenLogicWidth);
        deviceInfo.put("screenLogicHeight", screenLogicHeight);
        deviceInfo.put("windowLogicWidth", windowLogicWidth);
        deviceInfo.put("windowLogicHeight", windowLogicHeight);
        Vm vm = this.vm;
        if (vm == null) {
            return;
        }
        // Skips the VM update when the VM has no configuration, or when its deviceInfo evaluates
        // to null.
        Object vmDeviceInfo = vm.executeExpr("${configuration?configuration.deviceInfo:null}");
        if (vmDeviceInfo == null) {
            return;
        }
        try {
            // Each value is concatenated into the expression text as a float literal, for example
            // "${configuration.deviceInfo.screenLogicWidth = 360.0}".
            vm.executeExpr(
                    "${configuration.deviceInfo.screenLogicWidth = " + screenLogicWidth + "}", true);
            vm.executeExpr(
                    "${configuration.deviceInfo.screenLogicHeight = " + screenLogicHeight + "}", true);
            vm.executeExpr(
                    "${configuration.deviceInfo.windowLogicWidth = " + windowLogicWidth + "}", true);
            vm.executeExpr(
                    "${configuration.deviceInfo.windowLogicHeight = " + windowLogicHeight + "}", true);
        } catch (ActionException e) {
            FastLogUtils.e(LOG_TAG, "update fail in onDesignWidthChange");
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        // Layout events that arrive before init are ignored.
        if (instance == null) {
            return;
        }
        int windowWidth = instance.getWeexWidth();
        int windowHeight = instance.getWeexHeight();
        // A layout pass that leaves the instance at the last pushed size, for example 1080 by 2340
        // twice, is dropped.
        if (lastWindowWidth == windowWidth && lastWindowHeight == windowHeight) {
            return;
        }
        JSONObject deviceInfo = configuration.getJSONObject("deviceInfo");
        if (deviceInfo == null) {
            return;
        }
        float windowLogicWidth = QAViewUtils.getWebPxByWidth(instance, windowWidth);
        float windowLogicHeight = QAViewUtils.getWebPxByWidth(instance, windowHeight);
        // deviceInfo is updated even if the VM check below fails.
        deviceInfo.put("windowWidth", windowWidth);
        deviceInfo.put("windowHeight", windowHeight);
        deviceInfo.put("windowLogicWidth", windowLogicWidth);
        deviceInfo.put("windowLogicHeight", windowLogicHeight);
        Vm vm = this.vm;
        if (vm == null) {
            return;
        }
        Object vmDeviceInfo = vm.executeExpr("${configuration?configuration.deviceInfo:null}");
        if (vmDeviceInfo == null) {
            return;
        }
        // The last size is recorded only after the VM checks pass. A change seen before the VM is
        // ready is therefore retried on the next layout.
        lastWindowWidth = windowWidth;
        lastWindowHeight = windowHeight;
        // The refresh is posted to the view's queue, so it runs after the current layout callback
        // instead of inside it.
        view.post(new Runnable() {
            @Override
            public void run() {
                Set<List<String>> pathSet = new HashSet<>();
                pathSet.add(Arrays.asList("configuration", "deviceInfo", "windowWidth"));
                pathSet.add(Arrays.asList("configuration", "deviceInfo", "windowHeight"));
                pathSet.add(Arrays.asList("configuration", "deviceInfo", "windowLogicWidth"));
                pathSet.add(Arrays.asList("configuration", "deviceInfo", "windowLogicHeight"));
                // Unlike notifyVm, only the four window paths are refreshed, because screen values
                // do not change here.
                vm.updateVars(pathSet);

            }
        });
    }
}
