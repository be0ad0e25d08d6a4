package com.huawei.appgallery.forum.messagelite.bean;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;

import java.util.List;

public class MessageDetailDataChunk extends CardChunk {
    private static final String TAG = "MessageDetailDataChunk";

    public MessageDetailDataChunk(long cardTypeId, AbsNode node, int posInList) {
        super(cardTypeId, node, posInList);
    }

    /**
     * Every element must be a ForumRemindNewCardBean, or the cast throws. A null list skips the
     * scan and is still passed to super.
     */
    @Override
    public void replaceCards(List<CardBean> list) {
        if (list != null) {
            // Flag the card right before the first status-0 card (not at index 0) if its status is 1
            int i = 0;
            while (i < list.size()) {
                if (((ForumRemindNewCardBean) list.get(i)).getStatus_() == 0) {
                    int lastReadIndex = i - 1;
                    // A status-0 card at index 0 has no card before it, so the scan moves on. For
                    // statuses [0, 1, 0], index 1 gets flagged.
                    if (lastReadIndex >= 0) {
                        ForumRemindNewCardBean lastReadBean = (ForumRemindNewCardBean) list.get(lastReadIndex);
                        if (lastReadBean.getStatus_() == 1) {
                            lastReadBean.setIsNewCardPositionShow(true);
                        }
                        // The scan stops at the first status-0 card past index 0, flagged or not.
                        // For [0, 0, 1, 0] nothing is flagged.
                        break;
                    }
                }
                i++;
            }
        }
        super.replaceCards(list);
    }

    public MessageDetailDataChunk(long cDesc, AbsNode parent, int posInList, List<CardBean> cards) {
        super(cDesc, parent, posInList, cards);
    }
}
