package com.huawei.appgallery.detail.detailbase.api;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

/**
 * 应用详情标签页内容页面接口.
 */
public interface IAppDetailFgListener
{
    /**
     * 接收数据后的处理.
     */
    void notifyData(TaskFragment.ResultPair responseCopy);
    
    /**
     * 设置响应数据.
     */
    void setResponse(TaskFragment.ResultPair response);
}
