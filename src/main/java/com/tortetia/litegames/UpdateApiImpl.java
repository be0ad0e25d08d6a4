/*
 * Empty implementation of the update manager API interface, bound to it through the ApiDefine
 * annotation.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = com.huawei.appgallery.updatemanager.api.c_2.class)
public class UpdateApiImpl implements com.huawei.appgallery.updatemanager.api.c_2 {
    public UpdateApiImpl() {
    }
}
