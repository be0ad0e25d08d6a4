package com.huawei.appmarket.framework.titleframe.control;

/**
 * spinnerselect点击事件回调接口
 */
public interface SpinnerClickListener {
    /**
     * 扩展的点击事件
     */
    void extendsBIClick();
}
