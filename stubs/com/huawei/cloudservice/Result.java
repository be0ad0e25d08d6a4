// Stand-in for the HwID cloud SDK's Result: told how a web page of the account cloud ended, loaded
// or failed.
package com.huawei.cloudservice;

public interface Result {
    void onFinish(String url);

    void onError(int errorCode, String description);
}
