package com.huawei.appmarket.service.common.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

/**
 * Protocol of a fragment shown as a column of the detail page; its request is filled from the
 * column's navigation info before the fragment is launched.
 */
public interface DetailProtocol extends Protocol {
    Object getRequest();
}
