/*
 * Pairs a launch request with its request code; Launcher2's for-result methods return it.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

public class PendingLaunch {

    protected LaunchRequest request;

    protected int requestCode;

    public PendingLaunch(LaunchRequest request, int requestCode) {
        this.request = request;
        this.requestCode = requestCode;
    }
}
