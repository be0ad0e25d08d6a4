// Stand-in for the JS bridge SDK's ValidateWhiteListListener: decides whether a page may use the
// bridge.
package com.huawei.hwCloudJs.api;

public interface ValidateWhiteListListener {
    boolean validate(String currentUrl, String urlToBeChecked);
}
