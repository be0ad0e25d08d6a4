package com.huawei.appgallery.forum.base.api;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

/**
 * registerCard restricts classes to AbsNode and CardBean subtypes, while registerCardType accepts
 * any class.
 */
public interface CardRegistry {
    /**
     * <p>注册卡片类型</p>
     *
     * @param cardId      String
     * @param className   Class<?>
     */
    void registerCardType(String cardId, Class<?> className);

    /**
     * <p>以AbsNode和CardBean的子类注册卡片。</p>
     *
     * @param cardId      String
     * @param nodeClass   Class<Node>
     * @param beanClass   Class<Bean>
     */
    <Node extends AbsNode, Bean extends CardBean> void registerCard(String cardId, Class<Node> nodeClass, Class<Bean> beanClass);

    /**
     * 注册业务类
     *
     * @param clas class
     */
    void registerCardControl(Class<? extends AppCommentControl> clas);
}
