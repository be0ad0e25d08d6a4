/*
 * A lazily created singleton that answers node questions by delegating to a PageLifecycle class
 * set through setCallbackClass. Each query makes a fresh instance of that class, so no state
 * carries over between getNodeType, getNodeStyle, notifyCallback and dispatchActivity. The class
 * also builds shared text spans from application colours when it is first loaded.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.PageLifecycle;
import com.tortetia.litegames.WifiNameUtil;

public class NodeConfig {
    private static NodeConfig instance;
    private Class<? extends PageLifecycle> callbackClass;
    private NodeConfig() {
        init();
    }

    public static final CharacterStyle strikethroughStyle = new StrikethroughSpan();
    private static final CharacterStyle foregroundStyle;
    private static final CharacterStyle highlightStyle;
    private static final CharacterStyle accentStyle;

    static {
        // Runs at class load, so ApplicationWrapper must already hold a context before NodeConfig
        // is first touched. The foreground and accent spans both use the primary list colour.
        Resources resources = ApplicationWrapper.getInstance().getContext().getResources();
        int primaryColor = R.color.emui_list_primary;
        foregroundStyle = new ForegroundColorSpan(resources.getColor(primaryColor));
        highlightStyle = new ForegroundColorSpan(resources.getColor(R.color.appgallery_accent_red));
        accentStyle = new ForegroundColorSpan(resources.getColor(primaryColor));
    }

    /**
     * Returns null, after logging, when no class is set or instantiation fails. Every caller falls
     * back to 0 or does nothing in that case.
     */
    private PageLifecycle createCallback() {
        if (null != callbackClass) {
            try {
                return callbackClass.newInstance();
            } catch (InstantiationException e) {
                AppLogger2.logError("NodeConfig", "getCallback, InstantiationException: "+ e.getMessage());
            } catch (IllegalAccessException e) {
                AppLogger2.logError("NodeConfig", "getCallback, IllegalAccessException: "+ e.getMessage());
            }
        } else {
            AppLogger2.logError("NodeConfig", "getCallback, callbackClass == null");
        }
        return null;
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls share one instance.
     */
    public static NodeConfig getInstance() {
    	synchronized (NodeConfig.class) {
            if (instance == null) {
                instance = new NodeConfig();
            }
            return instance;
        }
    }

    private void init() {
    }

    /**
     * The node type is the callback's getPosition value, or 0 without a callback.
     */
    public int getNodeType() {
        PageLifecycle c = createCallback();
        if (c != null) {
            return c.getPosition();
        }
        return 0;
    }

    /**
     * The title is the string WifiNameUtil.getLocalizedWifiName gives for the hiappbase_node_title
     * resource in the application context.
     */
    public String getTitle() {
       return WifiNameUtil.getLocalizedWifiName(ApplicationWrapper.getInstance().getContext(), R.string.hiappbase_node_title);
    }

    /**
     * The node style is the callback's getCount value, or 0 without a callback.
     */
    public int getNodeStyle() {
        PageLifecycle c = createCallback();
        if (c != null) {
            return c.getCount();
        }
        return 0;
    }

    public void notifyCallback() {
        PageLifecycle c = createCallback();
        if (c != null) {
            c.reset();
        }
    }

    public void dispatchActivity(Activity activity) {
        PageLifecycle c = createCallback();
        if (c != null) {
            c.attach(activity);
        }
    }

    /**
     * Takes effect for every later call; the class needs an accessible no-argument constructor for
     * newInstance to work.
     */
    public void setCallbackClass(Class<? extends PageLifecycle> callbackClass) {
        this.callbackClass = callbackClass;
    }
}
