/*
 * Starts sub-package loads requested from native code and reports progress and completion back
 * through JNI.getProxy(). loadSubpackage records the name in a static list and calls the
 * game.updater module's loadSubpackage with the parsed JSON and a completion callback. It then
 * builds a task from the returned factory and attaches a progress callback, which registers that
 * task with UpdaterModule. contains and remove query and drop names in the shared list.
 */
package com.huawei.quickgame.module.update;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.common.DynaTypeModuleFactory;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HwLoadSubPackage
 *
 */
public class HwLoadSubPackage {
    /**
     * Shared by all instances; a name stays here until remove is called, whatever the load
     * outcome.
     */
    private static final List<String> SUB_PACKAGE_LIST = new ArrayList<>();

    public static List<String> getSubPackageList() {
        return SUB_PACKAGE_LIST;
    }

    public boolean contains(String name) {
        return SUB_PACKAGE_LIST.contains(name);
    }

    public void loadSubpackage(String name) {
        // An empty name is reported at once, with a null name and no updater call.
        if (TextUtils.isEmpty(name)) {
            JNI.getProxy().onLoadSubpackageComplete(null, null, "invalid name");
            return;
        }

        SUB_PACKAGE_LIST.add(name);
        try {
            // The name is itself the request JSON, e.g. {"subpackage":"level2"}. UpdaterModule reads
            // the "subpackage" key from it. Text that is not JSON ends the load as failed below.
            JSONObject jsonObject = JSON.parseObject(name);
            DynaTypeModuleFactory<LoadSubpackageTask> updaterModule =
                (DynaTypeModuleFactory<LoadSubpackageTask>) GameModuleManager.getInstance().callMethod(
                "game.updater",
                "loadSubpackage",
                jsonObject,
                new LoadSubPackageCallback(name)
            );
            // Without a factory or task no progress callback is attached, though completion still
            // arrives through LoadSubPackageCallback.
            if (updaterModule != null) {
                LoadSubpackageTask buildInstance = updaterModule.buildInstance();
                if (buildInstance != null) {
                    buildInstance.setOnprogress(new LoadSubPackageTaskCallback(name));
                }
            }
        } catch (Exception e) {
            // Any exception, including text that is not JSON or a result of another type, is
            // reported as a failed load under the original name.
            JNI.getProxy().onLoadSubpackageComplete(name, null, "invoke load failed.");
        }
    }

    public boolean remove(String name) {
        return SUB_PACKAGE_LIST.remove(name);
    }

    private static class LoadSubPackageCallback extends GameJsCallback {
        String name;

        LoadSubPackageCallback(String name) {
            this.name = name;
        }

        @Override
        public void invokeMethod(String status, Object[] args) {
            // On success the resource comes from the map in args[0], or stays null when that is
            // not a map. Any other status reports the text from result(args) as the error.
            if (!TextUtils.isEmpty(status) && status.equals("success")) {
                String resource = null;
                if (args[0] instanceof Map) {
                    resource = (String) ((Map) args[0]).get("resource");
                }
                JNI.getProxy().onLoadSubpackageComplete(name, resource, null);
            } else {
                String result = result(args);
                JNI.getProxy().onLoadSubpackageComplete(name, null, result);
            }
        }
    }

    private static class LoadSubPackageTaskCallback extends GameJsCallback {
        String name;

        LoadSubPackageTaskCallback(String name) {
            this.name = name;
        }

        @Override
        public void invokeMethod(String method, Object[] args) {
            // Reads the three values put into the map by LoadSubpackageTask.notifyOnProgress.
            if (args[0] instanceof Map) {
                Map map = (Map) args[0];
                int progress = (int) map.get("progress");
                int loadSize = (int) map.get("loadSize");
                int totalSize = (int) map.get("totalSize");
                JNI.getProxy().onLoadSubpackageProgressUpdate(name, progress, loadSize, totalSize);
            }
        }
    }
}
