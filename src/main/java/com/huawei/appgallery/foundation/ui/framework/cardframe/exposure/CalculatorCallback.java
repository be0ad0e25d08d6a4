package com.huawei.appgallery.foundation.ui.framework.cardframe.exposure;

import android.view.View;

import java.util.List;

/**
 * 计算器回调接口
 * 
 * 封装展开控制模块在统计模块回调接口，供业务实现完成对应逻辑
 * 
 *
 */
public interface CalculatorCallback
{
    /**
     * 卡片滑动出屏幕，或进入后台，或切页等场景获取到当前卡中所有item曝光的回调接口
     * (由于所有不可见->可见的item已经更新可见状态，所以总是可以通过可见列表直接获得所有曝光的item)
     * @param exposureList 卡片中曝光的item列表
     */
    void onItemAllExposed(List<View> exposureList);
    
    /**
     * 获得一个item结束曝光的回调接口
     * @param onExposureItem 当前刚结束曝光的item
     */
    void onItemExposed(View onExposureItem);
}
