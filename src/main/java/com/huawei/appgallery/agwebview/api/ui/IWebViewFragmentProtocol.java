/*
 * Adds a style code, CSS text, a CSS selector and a page name to the activity launch parameters
 * for fragment requests.
 */
package com.huawei.appgallery.agwebview.api.ui;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol.FragmentRequestConfigurable;

public interface IWebViewFragmentProtocol extends IWebViewActivityProtocol, FragmentRequestConfigurable {
    int getStyle();

    String getCss();

    String getCssSelector();

    String getPageName();
}
