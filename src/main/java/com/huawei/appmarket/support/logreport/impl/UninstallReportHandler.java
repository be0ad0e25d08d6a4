/*
 * Reports a failed uninstall as an error code plus a text dump of the ManagerTask, under
 * SharedStringHolder's value plus "003". It also adds this app's package name to the data.
 */
package com.huawei.appmarket.support.logreport.impl;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.appmarket.support.logreport.OperationDataMapKey;

import java.util.LinkedHashMap;

public class UninstallReportHandler extends AbstractBaseReportHandler {
    private static final String CODE_SUFFIX_UNINSTALL = "003";

    private static String getFailedMsg(ManagerTask managerTask) {
        if (managerTask == null) {
            // A null task gives an empty error_desc rather than failing.
            return "";
        }
        // Joins taskId, packageName, versionCode, splitNames, status and lastInstallType into one
        // string, so the whole task state fits in a single field.
        return "ManagerTask{taskId=" + managerTask.taskId + ", packageName=" + managerTask.packageName + ", versionCode=" + managerTask.versionCode + ", splitNames=" + managerTask.splitNames + ", status=" + managerTask.status + ", lastInstallType=" + managerTask.lastInstallType + '}';
    }

    public static void logUninstallFail(int errorCode, ManagerTask managerTask) {
        OperationApi.onEvent(OperationDataHandlerFactory.createDataHandler(UninstallReportHandler.class), String.valueOf(errorCode), getFailedMsg(managerTask));
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler
    protected String[] fieldList() {
        return new String[]{"error_code", "error_desc"};
    }

    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public String createDataEventID() {
        return SharedStringHolder.getValue() + CODE_SUFFIX_UNINSTALL;
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler
    protected void extraMapParams(LinkedHashMap<String, String> dataMap) {
        super.extraMapParams(dataMap);
        // This is the reporting app's own package name from its context, not the uninstalled
        // package; the uninstalled package appears only inside error_desc.
        dataMap.put(OperationDataMapKey.KEY_PACKAGENAME, ApplicationWrapper.getInstance().getContext().getPackageName());
    }
}
