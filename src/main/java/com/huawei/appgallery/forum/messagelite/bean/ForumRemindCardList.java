/*
 * Card chunk for notification lists that marks where new messages end before handing the cards to
 * the base chunk.
 */
package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

import java.util.List;

/**
 *  消息通知与详情的卡片列表，添加新消息与以上的分隔判断逻辑
 *
 */
public class ForumRemindCardList extends CardChunk {

    public ForumRemindCardList(long ts, AbsNode node, int detailId, List<CardBean> cardBeans) {
        super(ts, node, detailId, cardBeans);
    }

    /**
     * Scans for the first card whose status is 0 and, if the card just before it has status 1,
     * flags that earlier card to show the new-message divider. For statuses [1, 1, 0, 0], the card
     * at index 1 is flagged.
     */
    @Override
    public void appendCards(List<CardBean> cardBeans) {
        if (cardBeans != null) {
            for (int i = 0; i < cardBeans.size(); i++) {
                int status = ((ForumRemindNewCardBean) cardBeans.get(i)).getStatus_();
                // The scan stops at the first 0 either way, so a 0 at index 0 or a 0 after a card
                // of another status flags nothing. Every element is cast to
                // ForumRemindNewCardBean, so each card must be one.
                if (status == 0 && (i - 1) >= 0) {
                    ForumRemindNewCardBean cardStatus1Bean = (ForumRemindNewCardBean) cardBeans.get(i - 1);
                    if (cardStatus1Bean.getStatus_() == 1) {
                        cardStatus1Bean.setIsNewCardPositionShow(true);
                    }
                    break;
                }
            }
        }
        // The list is appended whether or not a card was flagged, and a null list is passed on
        // unchanged.
        super.appendCards(cardBeans);
    }
}
