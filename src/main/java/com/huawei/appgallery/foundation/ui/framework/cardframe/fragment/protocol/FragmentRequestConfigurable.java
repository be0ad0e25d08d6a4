/*
 * Request contract that a Protocol.Request can fill from a TabNodeParams through applyRequest.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.tortetia.litegames.TabNodeParams;

public interface FragmentRequestConfigurable extends Protocol.Request {
    void applyRequest(TabNodeParams tabNodeParams);
}
