/*
 * Exposes a single accessor for a container ViewGroup.
 */
package com.huawei.fastapp.webapp.view;

import android.view.ViewGroup;

public interface IWebViewContainerInterface {
    ViewGroup getWebviewContainer();
}
