/*
 * Supplies the request bean for a call and reports errors with a message and cause.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;

public interface RequestInfoProvider {
    RequestBean getRequest();

    void printErrorInfo(String errorMessage, Throwable throwable);
}
