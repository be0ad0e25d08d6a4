/*
 * Protocol for tab fragments that exposes the request object they work from.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public interface ITabFragmentProtocol extends Protocol {
    Protocol.Request getRequest();
}
