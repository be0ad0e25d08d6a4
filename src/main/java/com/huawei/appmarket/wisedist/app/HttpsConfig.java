/*
 * Registers the given HTTPS setting with OKHttpManager at startup; a null setting is skipped and
 * nothing is registered.
 */
package com.huawei.appmarket.wisedist.app;

import com.huawei.appmarket.sdk.foundation.http.OKHttpManager;
import com.huawei.appmarket.sdk.foundation.http.SafeHttpsSetting;

/**
 * 注册httpsSetting配置
 */
public class HttpsConfig { 

    public static void init(SafeHttpsSetting safeHttpsSetting) {
       if(safeHttpsSetting != null) {
           OKHttpManager.registerSafeHttpsSetting(safeHttpsSetting);
       }
    }

}
