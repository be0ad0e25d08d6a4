/*
 * Declares an argument-free callback signalling a status change, so listeners must read the new
 * state elsewhere.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.button;

/**
 * 状态监听回调
 *
 */
public interface DownloadStatusListener {
    void onStatusChanged();
}
