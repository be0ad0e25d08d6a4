package com.huawei.fastapp.app.storage.database;

/**
 * 常量类
 *
 */
public interface ProviderConstants {
    /**
     * success
     */
    String successResult = "success";

    /**
     * fail
     */
    String failResult = "fail";

    /**
     * oldCreate
     */
    String oldCreateState = "oldCreate";

    /**
     * no permission
     */
    String noPermissionMessage = "query fail, no permission";

    /**
     * no db table
     */
    String noTableMessage = "query fail, no db table";
}
