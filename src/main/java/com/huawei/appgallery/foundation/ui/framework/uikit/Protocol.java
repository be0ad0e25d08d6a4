/*
 * Marker interfaces that group a protocol's request and response types.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

public interface Protocol {

    interface Response {
    }

    interface Request {
    }
}
