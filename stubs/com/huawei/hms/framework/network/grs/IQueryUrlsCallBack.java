// Stand-in for HMS Core's IQueryUrlsCallBack: told the URLs of a service (key to URL) or the
// code of the failure.
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int errorCode);
}
