package com.huawei.fastapp.app.management.model;

/**
 * check update result callback.
 */
public interface IAppUpdateInfoCallBack {
    /**
     * app can upgrade
     *
     * @param version new version
     * @param url download url
     */
    void onSuccess(String version, String url);

    /**
     * app do not need upgrade or check failed
     *
     * @param code error code
     */
    void onFail(int code);
}
