package com.huawei.fastapp.ascf;

import org.json.JSONObject;

/**
 * Results are org.json JSONObject, unlike the fastjson type in AtomicServicePageInfo.
 */
public interface CommonCallback {
    /**
     * 操作成功的回调
     *
     * @param result 成功的数据
     */
    void onSuccess(JSONObject result);

    /**
     * 操作失败的回调
     *
     * @param errorCode    错误码
     * @param errorMessage 错误码详细原因
     */
    void onFail(int errorCode, String errorMessage);
}
