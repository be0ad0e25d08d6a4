package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;

/**
 * 打开卡片动态实现
 *
 */
@DefaultImpl(DistCardOpenerImpl.class)
public interface DistCardOpener extends MarkerInterface3 {
    /**
     * 打开卡片详情页面
     * @param context 上下文
     * @param cardBean 卡片数据
     */
    void openCard(Context context, BaseDistCardBean cardBean);
}
