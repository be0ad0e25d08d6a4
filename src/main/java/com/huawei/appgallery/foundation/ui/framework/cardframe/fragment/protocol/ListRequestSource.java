package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.PageProtocol;
import com.huawei.gamebox.ListRequestParams;

/**
 * 列表获取数据的请求的参数需要继承此接口
 *
 */
public interface ListRequestSource extends PageProtocol.Request {

    /**
     * 拷贝的数据到自身中
     * @param newRequest
     */
    void copyFrom(ListRequestParams newRequest);

}
