/*
 * Supplies the DynModuleApi used when the Cocos runtime is linked directly into the app, so there
 * is nothing to fetch or prepare. Lifecycle and download hooks are empty, the state is fixed at
 * ready, and module loading reports 100 percent straight away. The real work is native library
 * loading through System.loadLibrary and handing the CocosGame runtime to the caller inside a
 * CocosGameRuntimeAdapter. Dispatcher calls are bridged to the supplied IExecuter, and JNI calls
 * to the local JNI class.
 */
package com.huawei.quickgame.dynmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cocos.game.JNI;
import com.cocos.game.sdk.CocosGame;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.adapter.IQASoLoaderAdapter;
import com.cocos.game.AuthApi;
import com.cocos.game.CocosGameRuntime;
import com.cocos.game.ModuleDispatcher;
import com.huawei.quickgame.api.ModuleLoadListener;
import com.huawei.quickgame.dynamicloader.dexlib.api.IExecuter;
import com.tortetia.litegames.QASoLoaderAdapter;

import java.lang.reflect.Method;

public class DexLibStubAdapter implements DynModuleApi {

    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile DexLibStubAdapter instance = null;

    public static DexLibStubAdapter getInstance() {
        if (instance == null) {
            synchronized (DexLibStubAdapter.class) {
                if (instance == null) {
                    instance = new DexLibStubAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public IQASoLoaderAdapter createSoLoaderAdapter() {
        return new QASoLoaderAdapter();
    }

    @Override
    public Activity prepareActivity(Activity activity) {
        return activity;
    }

    @Override
    public void prepareRuntime() {}

    @Override
    public void release() {}

    @Override
    public void setListener(DynamicLoadListener listener) {}

    @Override
    public void setDebugMode(Boolean enable) {}

    @Override
    public int getRuntimeType() {
        return 1;
    }

    @Override
    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }

    @Override
    public void initRuntime (Activity activity, String apkPath, Bundle context, final CocosGameRuntime.RuntimeInitializeListener listener) {
        // The AuthApi passed to onInit becomes the caller's runtime; failures pass through
        // unchanged.
        CocosGame.initRuntime (activity, apkPath, context, new AuthApi.InitCallback2() {
            @Override
            public void onInit(AuthApi api) {
                listener.onSuccess(new CocosGameRuntimeAdapter(api));
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void init(Context context) {}

    /**
     * The linked-in module is always ready (state 1), so there is nothing to download.
     */
    @Override
    public int getState() {
        return 1;
    }

    @Override
    public void setCanDownloadBackground(Boolean canDownloadBackground) {}

    @Override
    public void loadModule(ModuleLoadListener callback) {
        // Only onProgress(100) is sent, synchronously on the caller's thread; no other callback of
        // the listener is used.
        callback.onProgress(100);
    }

    @Override
    public void setExecuter(IExecuter executer) {
        // Each call hands the dispatcher a new bridge around the given executer.
        ModuleDispatcher.getInstance().setCallback(new ExecuterCallbackBridge(executer));
    }

    @Override
    public Object callJNIStaticMethod(Method method, Object... objects) {
        try {
            FastLogUtils.i("DexLibStubAdapter", "method:" + method.getName());
            Class jni = JNI.class;
            // Finds a public method on JNI with the same name and parameter types as the given one
            // and invokes it with a null receiver, for example a method foo(int) is mapped to
            // JNI.foo(int).
            Method jniMet = jni.getMethod(method.getName(), method.getParameterTypes());
            return jniMet.invoke(null, objects);
        } catch (Exception e) {
            // Any failure, including a missing method or an exception thrown inside the invoked
            // one, is only logged, and the caller gets null.
            FastLogUtils.w("DexLibStubAdapter", "Exception");
        }
        return null;
    }

    private static class ExecuterCallbackBridge implements ModuleDispatcher.Callback {

        private final IExecuter executer;

        private ExecuterCallbackBridge(IExecuter executer) {
            this.executer = executer;
        }

        @Override
        public Object call(String className, String methodName, Object... parameters) {
            // With no executer the bridge answers every call with null instead of throwing.
            if (executer != null) {
                return executer.execute(className, methodName, parameters);
            }
            return null;
        }
    }
}
