/*
 * Gateway that allows opening only when no parameter is named "pkgName", so a null or empty list
 * is allowed. It supplies no UI module and returns null.
 */
package com.huawei.appmarket.framework;

import com.huawei.appmarket.service.activitydispatcher.OpenGateway;
import com.huawei.hmf.services.ui.UIModule;

import java.util.List;

public class PkgNameParamGateway extends OpenGateway.Gateway {
    @Override
    public boolean canOpen(List<OpenGateway.Param> params) {
        if (params != null) {
            for (OpenGateway.Param param : params) {
                // Null entries are skipped, and the name match is exact and case-sensitive.
                if (param != null && "pkgName".equals(param.getName_())) {
                    return false;
                }
            }
        }
        // only a parameter list without "pkgName" passes
        return true;
    }

    @Override
    public UIModule getUIModule(List<OpenGateway.Param> params) {
        return null;
    }
}
