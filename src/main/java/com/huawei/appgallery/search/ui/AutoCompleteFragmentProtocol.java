/*
 * Extends the app-list fragment protocol with a request type that carries one extra flag, which
 * tells the autocomplete page whether it should issue a completion request.
 */
package com.huawei.appgallery.search.ui;

import com.huawei.appgallery.foundation.service.common.protocol.AppListFragmentProtocol;
import com.huawei.appgallery.foundation.service.common.protocol.request.AppListFragmentRequest;

/**
 * 补全页面协议类，增加补全页面需要的参数<br>
 */
public class AutoCompleteFragmentProtocol
        extends AppListFragmentProtocol<AutoCompleteFragmentProtocol.Request> {

    /**
     * 补全页面参数对象.
     */
    public static class Request extends AppListFragmentRequest {
        /**
         * Defaults to true, so a request built without calling the setter asks for completion.
         */
        private boolean needRequestAuto = true;

        /**
         * <li>true:需要请求补全</li>
         * <li>false:不需要请求补全</li>
         */
        public boolean isNeedRequestAuto() {
            return needRequestAuto;
        }

        /**
         * 设置是否需要请求补全.
         */
        public void setNeedRequestAuto(boolean need) {
            needRequestAuto = need;
        }
    }

}
