// Stand-in for the HMS wireless-acceleration kit's AccelerationCallBack: the answer of a query,
// start or stop (the server's reply, or why it failed).
package com.huawei.hms.framework.wlac.wrap;

public interface AccelerationCallBack {
    void onSuccess(ResponseInfo responseInfo);

    void onFailure(Throwable t);
}
