/*
 * Registers a dialog configuration by its class, not an instance.
 */
package com.huawei.appgallery.ui.dialog.api;

public interface IDialogConfigRegister {

    void registerConfig(Class<? extends IDialogConfig> clazz);

}
