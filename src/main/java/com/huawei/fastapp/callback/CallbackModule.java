/*
 * Exposes script-callable methods, all run off the UI thread, that hand callback results to the
 * native instance and release the app instance once the container is gone. Results are stored only
 * when the module's instance is a FastSDKInstance; for any other instance they are dropped without
 * notice.
 */
package com.huawei.fastapp.callback;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.QASDKManager;
import com.huawei.quickapp.framework.bridge.QAModuleManager;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.fastapp.api.utils.FastActivityManager;

public class CallbackModule extends QAModule {
    @JSMethod(uiThread = false)
    public void appDestroyFinish(){
        // 快应用容器退出
        if (FastActivityManager.getInstance().getStackSize() == 0) {
            // Cleanup happens only when no activity is left on the stack, so pages still open keep
            // their instance and modules.
            QASDKManager.getInstance().getFastDomManager().removeAppInstance();
            QAModuleManager.destroyInstanceModules(mQASDKInstance.getInstanceId());
        }
    }

    @JSMethod(uiThread = false)
    public void  callbackNative(String callbackId, Object data){
        // 判断是非快应用容器
        if(mQASDKInstance instanceof FastSDKInstance){
            ((FastSDKInstance)mQASDKInstance).storeValue(callbackId, data);
        }
    }

    @JSMethod(uiThread = false)
    public void  callbackNativeKeep(String callbackId, boolean keepAlive, Object data){
        // 判断是非快应用容器
        if(mQASDKInstance instanceof FastSDKInstance){
            ((FastSDKInstance)mQASDKInstance).storeFlaggedValue(callbackId, keepAlive, data);
        }
    }
}
