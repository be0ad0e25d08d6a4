/*
 * Receives the result of a domain whitelist update as a success flag and a result code.
 */
package com.huawei.appgallery.agwebview.api.js;

public interface IWhiteDomainListUpdateCallback {
    void onDomainListUpgrade(boolean isSuccess, int resCode);
}
