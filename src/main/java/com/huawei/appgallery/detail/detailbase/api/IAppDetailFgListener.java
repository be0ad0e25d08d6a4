package com.huawei.appgallery.detail.detailbase.api;

import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.TaskFragment;

/**
 * 应用详情标签页内容页面接口.
 */
public interface IAppDetailFgListener
{
    /**
     * 接收数据后的处理.
     */
    void notifyData(TaskFragment.Response responseCopy);
    
    /**
     * 设置响应数据.
     */
    void setResponse(TaskFragment.Response response);
}
