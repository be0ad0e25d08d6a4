/*
 * Declares the contract that DynModuleManager hands out, so callers can work with either the
 * built-in runtime or a downloaded one without knowing which. It covers lifecycle hooks, module
 * loading and its state, native library loading, runtime startup, and the bridges for executer and
 * JNI calls.
 */
package com.huawei.quickgame.dynmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;
import com.cocos.game.CocosGameRuntime;
import com.huawei.quickgame.api.ModuleLoadListener;
import com.huawei.quickgame.dynamicloader.dexlib.api.IExecuter;

import java.lang.reflect.Method;

public interface DynModuleApi {
    void setListener(DynamicLoadListener listener);
    void setDebugMode(Boolean enable);
    void init(Context context);
    Activity prepareActivity(Activity activity);
    void prepareRuntime();
    void release();

    void setExecuter(IExecuter reader);
    Object callJNIStaticMethod(Method method, Object... objects);

    int getRuntimeType();
    void loadLibrary(String libName);
    /**
     * The result comes back through the listener, which on success receives the CocosGameRuntime
     * to use.
     */
    void initRuntime (Activity activity, String apkPath, Bundle context, CocosGameRuntime.RuntimeInitializeListener listener);
    IQASoLoaderAdapter createSoLoaderAdapter();

    /**
     * Load status, in DynamicLoadService's codes: 1 module ready, 4 nothing found locally, 5
     * download requested.
     */
    int getState();
    void setCanDownloadBackground(Boolean canDownloadBackground);
    void loadModule(ModuleLoadListener callback);
}
