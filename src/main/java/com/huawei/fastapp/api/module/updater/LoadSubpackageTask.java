/*
 * Represents one subpackage load request as seen by JS code. When JS assigns the onprogress
 * callback, the setter registers this task with the UpdaterModule that created it. That module
 * then routes each progress event to notifyOnProgress, which passes progress, loadSize and
 * totalSize on to JS. The module is held only weakly, so registration is skipped once the module
 * is gone.
 */
package com.huawei.fastapp.api.module.updater;

import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QALogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoadSubpackageTask extends QAModule {
    private static final String TAG = "LoadSubpackageTask";
    private static final String PROGRESS = "progress";
    private static final String LOAD_SIZE = "loadSize";
    private static final String TOTAL_SIZE = "totalSize";
    @JSField(uiThread = false)
    private JSCallback onprogress;
    /**
     * Weak reference: the task never keeps the module reachable, and get() returns null once the
     * module has been collected.
     */
    private WeakReference<UpdaterModule> updaterModuleWeakReference;
    private String subpackageName;

    /**
     * 构造函数
     *
     * @param subpackage 单个子包名称
     * @param updaterModule loadSubpackage的调用者
     */
    public LoadSubpackageTask(String subpackage, UpdaterModule updaterModule) {
        this.subpackageName = subpackage;
        this.updaterModuleWeakReference = new WeakReference<>(updaterModule);
    }

    /**
     * 获取子包下载进度回调
     *
     * @return 子包下载进度回调函数
     */
    public JSCallback getOnprogress() {
        return onprogress;
    }

    /**
     * 执行js onprogress 回调函数
     *
     * @param progress 子包下载的一个百分比进度
     * @param loadSize 子包下载的大小，以byte为单位
     * @param totalSize 子包的总大小，以byte为单位，总大小可能是0
     */
    public void notifyOnProgress(int progress, int loadSize, int totalSize) {
        if (onprogress != null) {
            QALogUtils.i(TAG, "notifyOnProgress");
            Map<String, Integer> resultMap = new HashMap<>();
            resultMap.put(PROGRESS, progress);
            resultMap.put(LOAD_SIZE, loadSize);
            resultMap.put(TOTAL_SIZE,totalSize);
            // invokeAndKeepAlive is used rather than invoke because the same JS callback must
            // receive every progress event of one download, not only the first.
            onprogress.invokeAndKeepAlive(Result.builder().callback(resultMap));
        }
    }

    /**
     * 设置子包下载进度回调函数
     *
     * @param onprogressCallback 子包下载进度回调函数
     */
    public void setOnprogress(JSCallback onprogressCallback) {
        this.onprogress = onprogressCallback;
        UpdaterModule updaterModule = updaterModuleWeakReference.get();
        if (updaterModule == null) {
            QALogUtils.w(TAG, "LoadSubpackageTask setOnProgressUpdate: " +
                    "fail to register this task in updaterModule, "
                    + "the module is null");
            return;
        }
        // Registration succeeds only while the module still holds a pending completion callback
        // for this subpackage name. Otherwise the module refuses the task, and progress events
        // never reach it.
        updaterModule.registerLoadSubpackageTask(subpackageName, this);
    }
}
