package com.huawei.quickapp.framework.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;

import com.alibaba.fastjson.JSONArray;
import com.huawei.quickapp.framework.common.QAModule;

/**
 * Hooks that QAModuleManager calls before its own handling of a module call and of each
 * lifecycle event of an instance.
 */
public interface IModuleManagerHooks {
    /**
     * Result of a hooked module call; the manager uses result only when called is true.
     */
    class ResultObject {
        public boolean called;

        public Object result;
    }

    /**
     * Calls a module method for the instance.
     *
     * @param instanceId instance id
     * @param module module object
     * @param args arguments from JS
     * @param invoker method invoker
     * @return the result; called stays false to let the manager invoke the method itself
     */
    ResultObject callModuleMethod(String instanceId, QAModule module, JSONArray args, Invoker invoker);

    /**
     * Called before the instance's modules are destroyed.
     *
     * @param instanceId instance id
     */
    void destroyInstanceModules(String instanceId);

    void onActivityCreate(String instanceId);

    void onActivityStart(String instanceId);

    void onActivityResume(String instanceId);

    void onActivityPause(String instanceId);

    void onActivityStop(String instanceId);

    void onActivityDestroy(String instanceId);

    void onActivityBack(String instanceId);

    void onActivityConfigurationChanged(String instanceId, Configuration newConfig);

    void onActivityResult(String instanceId, int requestCode, int resultCode, Intent data);

    void onCreateOptionsMenu(String instanceId, Menu menu);

    void onRequestPermissionsResult(String instanceId, int requestCode, String[] permissions, int[] grantResults);

    void onPictureModeChanged(String instanceId, boolean isInPictureInPictureMode, Configuration newConfig);

    void onUserLeaveHint(String instanceId);
}
