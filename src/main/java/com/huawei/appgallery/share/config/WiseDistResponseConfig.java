/*
 * Registers AppKeyListResBean as the class the server agent builds for replies to the
 * client.appKey method.
 */
package com.huawei.appgallery.share.config;

import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.share.bean.AppKeyListResBean;

public class WiseDistResponseConfig {
    public static void init() {
        ServerAgent.registerResponse("client.appKey", AppKeyListResBean.class);
    }
}
