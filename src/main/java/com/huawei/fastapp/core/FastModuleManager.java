/*
 * Dispatches JS calls to native modules, both modules attached to components and modules of an SDK
 * instance. callCompModuleMethod finds the component by instance id and ref and looks up its
 * module, falling back to the bridge's plain module call when none is attached. It then replays
 * cached execute batches and invokes the named method through the component's FastModuleInvoker.
 * When a call returns a module factory, the factory is registered under a random "internal." name
 * and a JSON descriptor goes back so the JS side can call the new module. callModuleMethod does
 * the same for instance modules. Every invocation passes through the instance's native invoke
 * helper.
 */
package com.huawei.fastapp.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.IModuleManagerHooks;
import com.huawei.quickapp.framework.bridge.Invoker;
import com.huawei.quickapp.framework.bridge.ModuleFactory;
import com.huawei.quickapp.framework.bridge.QABridgeManager;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.TypeModuleFactory;
import com.huawei.quickapp.framework.ui.component.QAComponent;

import java.util.Map;
import java.util.UUID;

public class FastModuleManager implements IModuleManagerHooks {
    /**
     * Created eagerly; the manager keeps no per-instance state, so one object serves every
     * instance.
     */
    private static final FastModuleManager INSTANCE = new FastModuleManager();
    private static final String TAG = "fastapp";

    /**
     * 获取模块管理单例
     *
     * @return 模块管理单例
     */
    public static FastModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The instance's native invoke helper prepares the JSON params for the invoker's parameter
     * types and makes the call.
     */
    static Object invokeModule(@NonNull QASDKInstance sdkInstance, @NonNull QAModule module, @NonNull JSONArray params, @NonNull Invoker invoker) throws Exception {
        return sdkInstance.getNativeInvokeHelper().invoke(module, invoker, params);
    }

    @SuppressWarnings("unchecked")
    static Object callCompModuleMethod(final String instance, final String ref, String moduleStr, String methodStr, JSONArray params) {
        QAComponent<?> component = QASDKManager.getInstance().findComponent(instance, ref);
        if (component == null) {
            FastLogUtils.e(TAG, "[FastModuleManager] callCompModuleMethod ,component = null");
            return null;
        }
        QAModule module = component.getModule(moduleStr);
        if (module == null) {
            FastLogUtils.e(TAG, "[FastModuleManager] callCompModuleMethod ,qaModule = null");
            // A ref with no attached module is treated as an ordinary module call on the instance.
            return QABridgeManager.getInstance().callModuleMethod(instance, moduleStr, methodStr, params);
        }
        QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instance);
        // The instance is set before the call and may be null; it is cleared again in the finally
        // block only for IRemoveInstance modules.
        module.setQASDKInstance(sdkInstance);

        Invoker invoker = component.getHolder().getMethodInvoker(moduleStr);

        // Cached calls replay before the requested method, so a call to "execute" runs the batch
        // here and is then invoked itself below.
        dispatchCacheExecute(methodStr, params, module, sdkInstance, invoker);

        if (invoker instanceof FastModuleInvoker) {
            Invoker invokerM = ((FastModuleInvoker) invoker).getMethodInvoker(methodStr);
            try {
                if (sdkInstance != null) {
                    // Method names containing "__CRun__" get a trailing true when they have
                    // arguments; an empty argument list is left unchanged. The cache replay
                    // appends false instead.
                    if (methodStr.contains("__CRun__") && params.size() != 0) {
                        params.add(true);
                    }
                    Object result = invokeModule(sdkInstance, module, params, invokerM);
                    if (result instanceof DynaTypeModuleFactory) {
                        // The random UUID gives each returned factory its own module name, so two
                        // results never share a registration.
                        String moduleName = "internal." + UUID.randomUUID().toString();
                        QAModuleManager.registerNativeModule(moduleName, (DynaTypeModuleFactory<?>) result);
                        JSONObject map = new JSONObject();
                        map.put("__DynaModule", true);
                        // The promise flag is added only when the factory asks for it; otherwise
                        // the key is absent.
                        if (((DynaTypeModuleFactory<?>) result).getNeedPromise()) {
                            map.put("__needPromise", true);
                        }
                        map.put("moduleName", moduleName);
                        map.put("methods", ((DynaTypeModuleFactory<?>) result).getMethods());
                        return map;
                    }
                    return result;
                }
                // Reached only when the SDK instance is null, after which the method returns null.
                FastLogUtils.e(TAG, "FastModuleManager >>> callCompModuleMethod instance is null");
            } catch (Exception e) {
                FastLogUtils.e(TAG, "FastModuleManager >>> callCompModuleMethod invoke module:" +
                    moduleStr + ", method:" + methodStr + " failed.", e);
            } finally {
                // This runs on every path, including the returns above, so these modules never
                // keep the instance after a call.
                if (module instanceof IRemoveInstance) {
                    module.setQASDKInstance(null);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Acts only on ICacheModule modules called with "execute". Each param must be a JSON object
     * that maps method names to argument arrays. A param of any other type fails the cast, and the
     * outer catch then drops the rest of the batch.
     */
    private static void dispatchCacheExecute(String methodStr, JSONArray params, QAModule module, QASDKInstance sdkInstance, Invoker invoker) {
        if (module instanceof ICacheModule && methodStr.equals("execute")) {
            if (!(invoker instanceof FastModuleInvoker)) {
                return;
            }
            if (params.size() > 0) {
                try {
                    for (int i = 0; i < params.size(); i++) {
                        JSONObject map = (JSONObject) params.get(i);
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            Invoker methodInvoker = ((FastModuleInvoker) invoker).getMethodInvoker(entry.getKey());
                            JSONArray array;
                            // A value that is not an array is wrapped in a one-element array, so
                            // {"setX": 5} invokes setX with [5].
                            try {
                                array = (JSONArray) entry.getValue();
                            } catch (Exception e) {
                                FastLogUtils.d("QAModuleManager >>> Exception >>> " + entry.getValue().toString());
                                array = new JSONArray();
                                array.add(entry.getValue());
                            }
                            if (entry.getKey().contains("__CRun__")) {
                                array.add(false);
                            }
                            try {
                                // A failing entry is logged, and the remaining entries still run.
                                invokeModule(sdkInstance, module, array, methodInvoker);
                            } catch (Exception e) {
                                FastLogUtils.e(TAG, "[QAModuleManager] dispatchCallModuleMethod failed");
                            }
                        }
                    }
                } catch (Exception e) {
                    FastLogUtils.e("[QAModuleManager] callModuleMethod cache failed");
                }
            }
        }
    }

    /**
     * These lifecycle hooks, through onUserLeaveHint, are empty because the manager has no
     * per-instance state to update.
     */
    @Override
    public void onActivityCreate(String instance) {

    }

    @Override
    public void onActivityStart(String instance) {

    }

    @Override
    public void onActivityResume(String instance) {

    }

    @Override
    public void onActivityPause(String instance) {

    }

    @Override
    public void onActivityStop(String instance) {

    }

    @Override
    public void onActivityBack(String instance) {

    }

    @Override
    public void onCreateOptionsMenu(String instance, Menu menu) {

    }

    @Override
    public void onActivityDestroy(String instance) {

    }

    @Override
    public void onActivityResult(String instance, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(String instance, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onPictureModeChanged(String instance, boolean isInPictureInPictureMode, Configuration configuration) {

    }

    @Override
    public void onActivityConfigurationChanged(String instanceId, Configuration configuration) {

    }

    @Override
    public void onUserLeaveHint(String instance) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public ResultObject callModuleMethod(final String instance, QAModule module, JSONArray params, Invoker invoker) {
        ResultObject resultObject = new ResultObject();
        // A null module or invoker yields a ResultObject that is not marked called.
        if (module == null || invoker == null) {
            FastLogUtils.e(TAG, "[FastModuleManager] callModuleMethod module or invoker is null");
            return resultObject;
        }
        // Building this string serializes the params, so it happens only on debuggable builds.
        if (QAEnvironment.isApkDebugable()) {
            FastLogUtils.d(TAG, "[FastModuleManager] callModuleMethod ,instance:" + instance + " moduleStr:" + module.getModuleName() + " invoker:" + invoker.toString() + " args:" + params.toJSONString());
        }
        try {
            QASDKInstance sdkInstance = QASDKManager.getInstance().getSDKInstance(instance);
            if (sdkInstance != null) {
                Object result = invokeModule(sdkInstance, module, params, invoker);
                resultObject.called = true;
                resultObject.result = result;
                if (result != null && result instanceof TypeModuleFactory) {
                    String moduleName = QAModuleManager.getModuleName((TypeModuleFactory<?>) result);
                    boolean hasAssigned = false;
                    // A plain TypeModuleFactory keeps these defaults: hasAssigned false forces a
                    // fresh registration, and lazyCreate true defers building the module.
                    boolean lazyCreate = true;
                    if (result instanceof DynaTypeModuleFactory) {
                        hasAssigned = ((DynaTypeModuleFactory<?>) result).isExist();
                        lazyCreate = ((DynaTypeModuleFactory<?>) result).isLazyCreate();
                    }
                    // A dynamic factory that already exists and has a name is reused as is; every
                    // other factory is registered under a new name.
                    if (TextUtils.isEmpty(moduleName) || !hasAssigned) {
                        moduleName = "internal." + UUID.randomUUID().toString();
                        QAModuleManager.registerNativeModule(moduleName, (TypeModuleFactory<QAModule>) result);
                        // Non-lazy factories get their module created for this instance at once
                        // instead of on its first call.
                        if (!lazyCreate) {
                            QAModuleManager.createModule(instance, moduleName, (ModuleFactory) result);
                        }
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("__DynaModule", true);
                    jsonObject.put("moduleName", moduleName);
                    jsonObject.put("methods", ((TypeModuleFactory<?>) result).getMethods());
                    // The raw factory is replaced by the descriptor, which is the only form the JS
                    // side receives.
                    resultObject.result = jsonObject;
                }
            } else {
                FastLogUtils.w(TAG, "[FastModuleManager] callModuleMethod >>> instance is null");
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "[FastModuleManager] callModuleMethod >>> invoke module:" + module.getModuleName() +
                ", invoker:" + invoker.toString() + " failed. ", e);
        }

        return resultObject;
    }

    @Override
    public void destroyInstanceModules(String instance) {
    }
}
