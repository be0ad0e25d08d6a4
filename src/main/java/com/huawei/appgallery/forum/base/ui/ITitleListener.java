package com.huawei.appgallery.forum.base.ui;

/**
 * 更新标题接口
 *
 */
public interface ITitleListener {
    // 设置title
    void onSetTitle(String title);
}
