package com.huawei.appmarket.service.webview;

import com.huawei.appgallery.agwebview.api.AgWebViewApi;
import com.huawei.hmf.repository.ComponentRepository;

public class WebViewModuleLoader {

    public static void initWebViewModule() {
        ComponentRepository.getRepository().lookup("AGWebView").create(AgWebViewApi.class).init();
    }
}
