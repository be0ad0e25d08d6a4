package com.huawei.appgallery.foundation.ui.framework.cardkit.bean;

import com.huawei.appgallery.foundation.ui.framework.cardkit.card.AbsCard;

import java.util.List;

/**
 * 容器数据的回调接口。
 * <p>
 * 
 */
public interface CardEventListener {

    /**
     * 点击事件
     * 
     * @param cardId 发生点击的容器ID
     * @param card 当前点击事件的Card
     */
    void onClick(int cardId, AbsCard card);

    /**
     * 获取Card数据
     * 
     * @param cardId 请求的容器ID
     * @param cardUri 请求的地址
     * @return 结果列表
     */
    List<CardBean> onGetCardBeans(String cardId, String cardUri);
}
