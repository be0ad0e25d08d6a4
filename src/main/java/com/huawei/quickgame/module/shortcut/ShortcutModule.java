/*
 * Exposes shortcut queries and installation to game scripts, and keeps a per-package system prompt
 * flag. hasInstalled and install first require a FastSDKInstance, then pass the callback to the
 * JsBridgeListener from QuickGameSdk; when no listener exists they answer with a failure.
 * onActivityDestroy clears that listener's registrations. The systemPromptEnabled field mirrors a
 * static map keyed by package name, so every module instance for the same package sees the same
 * stored value.
 */
package com.huawei.quickgame.module.shortcut;

import androidx.annotation.Nullable;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.annotation.JSMethod;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.api.JsBridgeListener;
import com.huawei.quickgame.api.QuickGameSdk;
import com.huawei.quickgame.ui.ShortcutWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * ShortcutModule
 *
 */
public class ShortcutModule extends QAModule {
    private static final String TAG = "ShortcutModule";
    /**
     * Maps package name to prompt flag; a package that was never set reads as true.
     */
    private static final Map<String, Boolean> SYSTEM_PROMPT_ENABLED_FLAGS = new HashMap<>();
    // 系统弹窗标志
    @JSField(readonly = false, uiThread = false, alias = "systemPromptEnabled")
    private boolean systemPromptEnabled = true;

    public static boolean getSystemPromptEnabled(String pkgName) {
        Boolean mFlag = SYSTEM_PROMPT_ENABLED_FLAGS.get(pkgName);
        return mFlag != null ? mFlag : true;
    }

    private static void setSystemPromptEnabled(String mPkgName, boolean mEnabled) {
        SYSTEM_PROMPT_ENABLED_FLAGS.put(mPkgName, mEnabled);
    }

    /**
     * Returns false when there is no SDK instance. Inside a FastSDKInstance the field is first
     * refreshed from the static map for this package; otherwise the field is returned as it
     * stands.
     */
    public boolean getSystemPromptEnabled() {
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "setSystemPromptEnabled: mQASDKInstance or context is null");
            return false;
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            final String mPackageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
            systemPromptEnabled = getSystemPromptEnabled(mPackageName);
        }
        return systemPromptEnabled;
    }

    /**
     * 查询是否已有快捷方式
     *
     * @param callback jsCallback
     */
    @JSMethod
    public void hasInstalled(@Nullable final JSCallback callback) {
        // Failures here and below send code 200 with a message, and only when a callback was
        // given.
        if (!(mQASDKInstance instanceof FastSDKInstance) || mQASDKInstance.getContext() == null) {
            FastLogUtils.eF(TAG, "hasInstalled: context is error");
            if (callback != null) {
                callback.invoke(Result.builder().fail("hasInstalled: context is error", 200));
            }
            return;
        }

        final JsBridgeListener jsBridgeAdapter = QuickGameSdk.getInstance().getJsBridgeListener();
        if (jsBridgeAdapter != null) {
            // The callback is handed to the bridge's removeListener, and this method itself sends
            // no result on this path.
            jsBridgeAdapter.removeListener(mQASDKInstance, callback);
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("hasInstalled: not support", 200));
            }
        }
    }

    /**
     * 创建快捷方式
     *
     * @param p        p
     * @param callback jsCallback
     */
    @JSMethod
    public void install(String p, @Nullable final JSCallback callback) {
        FastLogUtils.iF(TAG, "Call install");
        if (!(mQASDKInstance instanceof FastSDKInstance)) {
            if (callback != null) {
                callback.invoke(Result.builder().fail("install: context is error", 200));
            }
            return;
        }
        final JsBridgeListener jsBridgeAdapter = QuickGameSdk.getInstance().getJsBridgeListener();
        if (jsBridgeAdapter != null) {
            // Any visible shortcut window is dismissed and the package is marked as having
            // requested a shortcut. Both happen before the request reaches the bridge, with p
            // passed on unchanged.
            ShortcutWindow.getInstance().dismissIfShowing();
            String mPackageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
            ShortcutCommonUtils.setCreateShortcut(mPackageName, true);
            jsBridgeAdapter.addListener(mQASDKInstance, p, callback);
        } else {
            if (callback != null) {
                callback.invoke(Result.builder().fail("install: not support", 200));
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        final JsBridgeListener jsBridgeAdapter = QuickGameSdk.getInstance().getJsBridgeListener();
        if (jsBridgeAdapter != null) {
            // Bridge registrations are cleared before the base class handles destruction.
            jsBridgeAdapter.clearListeners();
        }
        super.onActivityDestroy();
    }

    /**
     * The field is set even without an SDK instance. The static map, which getSystemPromptEnabled
     * reads back, is written only inside a FastSDKInstance.
     */
    public void setSystemPromptEnabled(boolean enabled) {
        this.systemPromptEnabled = enabled;
        if (mQASDKInstance == null) {
            FastLogUtils.e(TAG, "setSystemPromptEnabled: mQASDKInstance or context is null");
            return;
        }
        if (mQASDKInstance instanceof FastSDKInstance) {
            final String mPackageName = ((FastSDKInstance) mQASDKInstance).getPlatformConfig().getPackageName();
            setSystemPromptEnabled(mPackageName, enabled);
        }
    }
}
