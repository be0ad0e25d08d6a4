/*
 * Blocks an open request unless one of its parameters is named pkgName; this gateway builds no
 * request itself.
 */
package com.huawei.appmarket.framework;

import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.gamebox.ActivityRequest;

import java.util.List;

/**
 * 检查参数中是否携带pkgName参数
 * 若没有，则需要拦截
 */
public class PkgNameGateway extends OpenGateway.Gateway {

    @Override
    public ActivityRequest createRequest(List<OpenGateway.Param> list) {
        return null;
    }

    @Override
    public boolean needIntercept(List<OpenGateway.Param> list) {
        // A null or empty list intercepts, null entries are skipped, and the first parameter named
        // pkgName lets the request through.
        if (list != null) {
            for (OpenGateway.Param param : list) {
                if (param == null) {
                    continue;
                }
                if ("pkgName".equals(param.getName())) {
                    return false;
                }
            }
        }
        return true;
    }
}
