// Stand-in for the AGD kit's listener of install results: told when an app that a download button
// watches has been installed.
package com.huawei.appgallery.agd.api;

public interface InstallResultListener {
    void onInstallResult(InstallResult result);
}
