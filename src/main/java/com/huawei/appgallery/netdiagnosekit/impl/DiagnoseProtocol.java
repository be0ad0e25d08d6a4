/*
 * Declares a PojoObject protocol whose only data is a DiagnoseParam, stored by the setter and
 * returned by the getter.
 */
package com.huawei.appgallery.netdiagnosekit.impl;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.hmf.services.ui.PojoObject;

public interface DiagnoseProtocol extends PojoObject {

    /**
     * 设置携带的参数，必须在启动界面前设置。
     *
     * @param param {@DiagnoseParam}
     */
    void setDiagnoseParam(DiagnoseParam param);

    /**
     * 获取当前携带的参数。
     *
     * @return {@DiagnoseParam}
     */
    DiagnoseParam getDiagnoseParam();
}
