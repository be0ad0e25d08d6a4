package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;

/**
 * 卡片动作处理接口
 *
 */
public interface CardEventHandler extends MarkerInterface3 {

    /**
     * 卡片的相关点击回调
     *
     * @param context
     * @param cardBean
     */
    void onCardAction(@NonNull Context context, @NonNull BaseCardBean cardBean);

    /**
     * 分发卡片的点击回调
     *
     * @param context
     * @param cardBean
     */
    void onDistCardAction(Context context, BaseDistCardBean cardBean);

}
