/*
 * Extends the tab card data provider so one card can be removed by id from the loaded card chunks.
 * removeCard walks the chunks in order, deletes the first matching card in place and then calls
 * onCardRemoved, which does nothing here and is left for subclasses to override.
 */
package com.huawei.appgallery.forum.base.provider;

import android.content.Context;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 自定义卡片数据提供器(加了些删除功能)
 */
public class JGWCardProvider extends TabCardDataProvider {

    public JGWCardProvider(Context context) {
        super(context);
    }

    /**
     * 删除指定卡片
     * @param cardId 被删卡片的Id
     * @return 成功删除返回true, 否则返回false
     */
    public boolean removeCard(String cardId) {
        // Returns false without scanning when there are no chunks or the id is empty, so an empty
        // id can never match a card.
        if (cardChunks == null || cardChunks.size() == 0 || StringUtils.isEmpty(cardId)) return false;
        for (CardChunk cardChunk : cardChunks) {
            List<CardBean> cards = cardChunk.getCards();
            if (cards == null || cards.size() == 0) continue;
            Iterator<CardBean> iterator = cards.iterator();
            while (iterator.hasNext()) {
                CardBean cardBean = iterator.next();
                // Only BaseCardBean entries carry a card id; any other CardBean in a chunk is
                // skipped.
                if (cardBean instanceof BaseCardBean) {
                    BaseCardBean card = (BaseCardBean) cardBean;
                    if (cardId.equals(card.getCardId())) {
                        ForumLog.warn("JGWCardProvider", "find delete card");
                        // Removing through the iterator rather than the list keeps the running
                        // iteration valid.
                        iterator.remove(); // 删除数据源上对应卡片
                        onCardRemoved(card); // 交由子类处理
                        // Stops at the first match, so a duplicate id later in the same or another
                        // chunk stays in place.
                        return true;
                    }
                }
            }
        }
        ForumLog.warn("JGWCardProvider", "find no delete card");
        return false;
    }

    /**
     * 卡片已删除
     * @param card 被删的卡片
     */
    protected void onCardRemoved(BaseCardBean card) {
    }
}
