// Stand-in for the HMS wireless-acceleration kit's CallBack: the answer of a start by target URLs
// (the server's reply, or why it failed).
package com.huawei.hms.framework.wlac.wrap;

public interface CallBack {
    void onSuccess(ResponseInfo responseInfo);

    void onFailure(Throwable t);
}
