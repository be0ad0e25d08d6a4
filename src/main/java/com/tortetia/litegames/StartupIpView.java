/*
 * Receives startup settings: a server IP list, a secure flag and a retry count.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;

import java.util.List;

/**
 * NoOpStartupListener is named as the default implementation of this interface.
 */
@DefaultImpl(NoOpStartupListener.class)
public interface StartupIpView extends MarkerInterface3 {

    void setIpList(List<StartupResponse.IPInfo> ipList);

    void setSecure(boolean secure);

    void setRetryCount(int retryCount);
}
