/*
 * Exposes config registration as the IDialogConfigRegister API by passing the class to
 * DialogConfigFactory, so later createDialogConfig calls build that class.
 */
package com.huawei.appgallery.ui.dialog.impl;

import com.huawei.appgallery.ui.dialog.api.IDialogConfig;
import com.huawei.appgallery.ui.dialog.api.IDialogConfigRegister;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IDialogConfigRegister.class)
public class DialogConfigRegister implements IDialogConfigRegister {

    @Override
    public void registerConfig(Class<? extends IDialogConfig> clazz) {
        DialogConfigFactory.registerDialogConfig(clazz);
    }
}
