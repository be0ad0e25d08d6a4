/*
 * Argument-free callback signalled when a download status changes.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

public interface DownloadListener {
    void onDownloadStatusChanged();
}
