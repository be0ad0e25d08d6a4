/*
 * Callback receiving RouterResponse objects plus a separate completion notice.
 */
package com.tortetia.litegames;

import com.huawei.location.router.RouterResponse;

public interface RouterResponseListener {
    void onResponse(RouterResponse routerResponse);

    void onComplete();
}
