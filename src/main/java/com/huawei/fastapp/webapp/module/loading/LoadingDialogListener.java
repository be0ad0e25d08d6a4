package com.huawei.fastapp.webapp.module.loading;

/**
 * loadingDialogListener
 */
public interface LoadingDialogListener {
    /**
     * clearLoading
     */
    void clearLoading();
}
