package com.huawei.fastapp.api.module;

import com.alibaba.fastjson.JSONObject;

/**
 * Implemented by modules whose call result is handed back as a fastjson JSONObject.
 */
public interface ICallModuleReturn {
    /**
     * get JSONObject String
     *
     * @return JSONObject
     */
    JSONObject getModuleJsonString();
}
