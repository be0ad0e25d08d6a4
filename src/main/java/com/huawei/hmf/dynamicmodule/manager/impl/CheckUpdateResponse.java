/*
 * Holds the update-check reply: a return code and description, an update status, and the module
 * description for the client. parse fills a new instance from a JSON string.
 */
package com.huawei.hmf.dynamicmodule.manager.impl;

public class CheckUpdateResponse {
    /**
     * The key is read exactly as spelled: "rtnCode".
     */
    @JsonField("rtnCode")
    public int returnCode;
    @JsonField("rtnDesc")
    public String returnDesc;
    @JsonField("updateStatus")
    public int updateStatus;
    @JsonField("clientModuleInfo")
    public ModuleInfo2 clientModuleInfo;

    /**
     * Makes clientModuleInfo non-null on a fresh instance before any parsing.
     */
    public CheckUpdateResponse() {
        clientModuleInfo = new ModuleInfo2();
    }

    public static CheckUpdateResponse parse(String jsonStr) throws JsonException2 {
        return JsonUtil.parseJson(jsonStr, new CheckUpdateResponse());
    }
}
