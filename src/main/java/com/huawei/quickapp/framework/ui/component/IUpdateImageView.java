/*
 * Declares task posting, view refresh and missing-image reporting for image views.
 */
package com.huawei.quickapp.framework.ui.component;

public interface IUpdateImageView {
    boolean post(Runnable runnable);

    void maybeUpdateView();

    void reportMissingImageError();
}
