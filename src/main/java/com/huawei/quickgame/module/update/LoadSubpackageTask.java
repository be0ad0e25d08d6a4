/*
 * Represents one sub-package load as a script-visible object, so a script can subscribe to its
 * progress. Setting onprogress stores the callback and registers the task with its UpdaterModule,
 * whose updater listener then calls notifyOnProgress for each progress event. The module is held
 * only weakly, so the task does not keep it alive.
 */
package com.huawei.quickgame.module.update;

import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * loadSubpackage task
 *
 */
public class LoadSubpackageTask extends QAModule {
    private static final String TAG = "LoadSubpackageTask";

    private static final String PROGRESS = "progress";

    private static final String LOAD_SIZE = "loadSize";

    private static final String TOTAL_SIZE = "totalSize";

    private String subpackageName;

    @JSField(uiThread = false)
    private JSCallback onprogress;

    private WeakReference<UpdaterModule> updaterModuleWeakReference;

    public LoadSubpackageTask(String subpackageName, UpdaterModule updaterModule) {
        this.subpackageName = subpackageName;
        this.updaterModuleWeakReference = new WeakReference<>(updaterModule);
    }

    public JSCallback getOnprogress() {
        return onprogress;
    }

    /**
     * invokeAndKeepAlive lets the same callback fire for every progress event; nothing is sent
     * until onprogress is set.
     */
    public void notifyOnProgress(int progress, int loadSize, int totalSize) {
        if (onprogress != null) {
            QALogUtils.i(TAG, "notifyOnProgress");
            Map<String, Integer> data = new HashMap<>();
            data.put(PROGRESS, progress);
            data.put(LOAD_SIZE, loadSize);
            data.put(TOTAL_SIZE, totalSize);
            onprogress.invokeAndKeepAlive(Result.builder().callback(data));
        }
    }

    /**
     * Registration is skipped when the module is gone. registerLoadSubpackageTask also skips it
     * when the name is empty or the load was already answered. In those cases the callback stays
     * stored but receives no events.
     */
    public void setOnprogress(JSCallback onProgressUpdate) {
        this.onprogress = onProgressUpdate;
        UpdaterModule updaterModule = updaterModuleWeakReference.get();
        if (updaterModule == null) {
            QALogUtils.w(TAG,
                "LoadSubpackageTask setOnProgressUpdate: fail to register this task in updaterModule, the module is null");
            return;
        }
        updaterModule.registerLoadSubpackageTask(subpackageName, this);
    }
}
