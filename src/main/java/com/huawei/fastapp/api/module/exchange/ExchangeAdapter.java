package com.huawei.fastapp.api.module.exchange;

import com.alibaba.fastjson.JSONObject;

/**
 * ExchangeAdapter
 *
 */
public interface ExchangeAdapter {
    /**
     * get data
     *
     * @param param param
     * @param callback ResultCallback
     */
    void get(JSONObject param, ResultCallback callback);

    /**
     * set data
     *
     * @param param param
     * @param callback ResultCallback
     */
    void set(JSONObject param, ResultCallback callback);

    /**
     * remove data
     *
     * @param pubPkg pubPkg
     * @param pubSign pubSign
     * @param key key
     * @param callback ResultCallback
     */
    void remove(String pubPkg, String pubSign, String key, ResultCallback callback);

    /**
     * clear data
     *
     * @param packagename packagename
     * @param callback ResultCallback
     */
    void clear(String packagename, ResultCallback callback);

    /**
     * grant permission
     *
     * @param param param
     * @param callback ResultCallback
     */
    void grantPermission(JSONObject param, ResultCallback callback);

    /**
     * revoke permission
     *
     * @param reqPkg reqPkg
     * @param reqSign reqSign
     * @param pubPkg pubPkg
     * @param key key
     * @param callback ResultCallback
     */
    void revokePermission(String reqPkg, String reqSign, String pubPkg, String key,
                          ResultCallback callback);


    /**
     * interface ResultCallback
     *
     */
    interface ResultCallback {
        /**
         * onResult
         *
         * @param success success
         * @param result result
         */
        void onResult(boolean success, Object result);
    }

    /**
     * Called from the module's destroy() for each cached adapter.
     */
    void close();

}
