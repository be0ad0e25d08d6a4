/*
 * Callbacks for a primary and a secondary click, neither taking arguments.
 */
package com.huawei.appgallery.foundation.ui.framework.cardkit.listener;

public interface ClickListener {
    void onPrimaryClick();

    void onSecondaryClick();
}
