// Stand-in for the AGD ads kit's InitCallback: told how AgdAdApi.init ended.
package com.huawei.appgallery.agd.core.api;

public interface InitCallback {
    void onInitSuccess();

    void onInitFail(int code, String reason);
}
