/*
 * Defines a list-fragment request that follows the UiConfig request contract and can also take
 * common request info from a PageConfig.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.UiConfig;
import com.tortetia.litegames.PageConfig;

public interface IListFragmentRequest extends UiConfig.Request {
    /**
     * 设置共同的请求信息
     *
     * @param commonReqInfo 共同的请求信息
     */
    void applyCommonReqInfo(PageConfig commonReqInfo);
}
