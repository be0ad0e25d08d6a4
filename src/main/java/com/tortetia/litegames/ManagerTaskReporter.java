/*
 * Reports package manager task failures: logTask sends the error code and a one-line summary of
 * the task through OperationReporter, tagged with the name this class resolves to. As an
 * ErrorCodeReporter it names its keys error_code and error_desc, builds its event type from a
 * shared prefix followed by 003, and adds the app's package name to the common parameters.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;

public class ManagerTaskReporter extends ErrorCodeReporter {
    /**
     * A null task yields an empty description rather than the text null.
     */
    private static String taskCompatible(ManagerTask managerTask) {
        if (managerTask != null) {
            return "ManagerTask{taskId=" + managerTask.taskId +
                    ", packageName=" + managerTask.packageName +
                    ", versionCode=" + managerTask.versionCode +
                    ", splitNames=" + managerTask.splitNames +
                    ", status=" + managerTask.status +
                    ", lastInstallType=" + managerTask.lastInstallType + "}";
        }
        return "";
    }

    public static void logTask(int code, ManagerTask managerTask) {
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(ManagerTaskReporter.class), String.valueOf(code), taskCompatible(managerTask));
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code", "error_desc"};
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "003";

    }

    @Override
    protected void putCommonParams(LinkedHashMap<String, String> map) {
        // The base parameters go in first, so a packageName key set by the base class is
        // overwritten with the application context's package name.
        super.putCommonParams(map);
        map.put("packageName", ApplicationWrapper.getInstance().getContext().getPackageName());
    }
}
