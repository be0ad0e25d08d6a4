/*
 * Looks up the web view component in the component repository and tells its API to preload.
 */
package com.huawei.appmarket.service.webview;

import com.huawei.appgallery.agwebview.api.AGWebViewApi;
import com.huawei.hmf.repository.ComponentRepository;

public class AGWebViewHelper {

    public static void preload() {
        ComponentRepository.getRepository().lookup("AGWebView").create(AGWebViewApi.class).preload();
    }
}
