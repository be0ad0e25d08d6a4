/*
 * Passes a native request to load a subpackage to the "game.updater" module and reports the
 * progress and outcome back through JNI. loadSubpackage records the raw argument, parses it as
 * JSON and calls the module with a completion callback. If the module returns a factory whose
 * built instance is a task, a progress callback is also attached to that task. Both callbacks
 * carry the raw argument string as the name they pass to JNI, so native code can match each event
 * to its request. The static list is shared by all instances, and nothing shown ever removes from
 * it.
 */
package com.huawei.fastgame.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.game.JNI;
import com.cocos.loopj.android.http.TextUtils;
import com.huawei.fastapp.api.module.updater.LoadSubpackageTask;
import com.taobao.weex.common.DynaTypeModuleFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HwLoadSubPackage {
    private static final List<String> subPackageList = new ArrayList<>();

    public HwLoadSubPackage() {
    }

    public static List<String> getSubPackageList() {
        return subPackageList;
    }

    public void loadSubpackage(String arg) {
        // An empty or null argument is reported at once with a null name and is not added to the
        // list.
        if (TextUtils.isEmpty(arg)) {
            JNI.onLoadSubpackageComplete(null, null, "invalid name");
            return;
        }

        // The raw string is recorded before parsing, so it stays in getSubPackageList even when
        // the load fails. Text that is not JSON is reported as "invoke load failed.".
        subPackageList.add(arg);
        try {
            JSONObject argsJson = JSON.parseObject(arg);
            DynaTypeModuleFactory loadSubpackage = (DynaTypeModuleFactory) GameModuleManager.getInstance()
                    .callMethod("game.updater", "loadSubpackage", argsJson,
                            new LoadSubPackageCallback(arg));
            // A null factory or a null task only means no progress callback is attached;
            // completion can still arrive through LoadSubPackageCallback.
            if (loadSubpackage == null) {
                return;
            }
            LoadSubpackageTask task = (LoadSubpackageTask) loadSubpackage.buildInstance();
            if (task == null) {
                return;
            }
            task.setOnprogress(new LoadSubPackageTaskCallback(arg));
        } catch (Exception e) {
            JNI.onLoadSubpackageComplete(arg, null, "invoke load failed.");
        }
    }

    static class LoadSubPackageTaskCallback extends GameJsCallback {
        String name;

        LoadSubPackageTaskCallback(String name) {
            this.name = name;
        }

        @Override
        public void invokeMethod(String action, Object[] args) {
            // Progress must arrive as a map with Integer entries progress, loadSize and totalSize;
            // any other type in args[0] is ignored without a report.
            if (!(args[0] instanceof Map)) {
                return;
            }
            Map<String, ?> taskRes = (Map<String, ?>) args[0];
            int progress = (Integer) taskRes.get("progress");
            int loadSize = (Integer) taskRes.get("loadSize");
            int totalSize = (Integer) taskRes.get("totalSize");
            JNI.onLoadSubpackageProgressUpdate(name, progress, loadSize, totalSize);
        }
    }

    static class LoadSubPackageCallback extends GameJsCallback {
        String name;

        LoadSubPackageCallback(String name) {
            this.name = name;
        }

        @Override
        public void invokeMethod(String action, Object[] args) {
            // Any action other than "success", including null or empty, is reported as a failure
            // with the text from result(args) and a null path.
            if (TextUtils.isEmpty(action) || !action.equals("success")) {
                JNI.onLoadSubpackageComplete(name, null, result(args));
                return;
            }

            String subPagePath = null;
            // On success the path comes from the map's "resource" entry; if args[0] is not a map,
            // success is still reported, with a null path and a null error.
            if (args[0] instanceof Map) {
                Map<String, ?> resMap = (Map<String, ?>) args[0];
                subPagePath = (String) resMap.get("resource");
            }
            JNI.onLoadSubpackageComplete(name, subPagePath, null);
        }
    }
}
