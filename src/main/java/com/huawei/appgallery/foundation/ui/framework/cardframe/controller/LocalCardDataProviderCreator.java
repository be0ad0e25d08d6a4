/*
 * After a page loads, flags the local card that closes each section. It walks the chunks in order
 * and reads only the first item of each. When a local card showing a section header appears, the
 * most recent non-header local card before it is marked section-last.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import com.huawei.appgallery.foundation.card.base.bean.BaseLocalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;

public class LocalCardDataProviderCreator extends DataProviderCreator {

    @Override
    protected void onDataLoaded(CardDataProvider provider, BaseDetailRequest request, BaseDetailResponse response) {
        BaseLocalCardBean lastCard = null;
        for (int i = 0; i < provider.getChunkCount(); i++) {
            com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk node = provider.getChunkAt(i);
            CardBean cardBean = null;
            if (node != null) {
                cardBean = node.getItem(0);
            }
            if (cardBean instanceof BaseLocalCardBean) {
                BaseLocalCardBean localCard = (BaseLocalCardBean) cardBean;
                if (localCard.isShowSectionHeader()) {
                    // lastCard is cleared after marking, so a second header in a row marks
                    // nothing. Cards after the final header stay unmarked because no later header
                    // reaches them. Non-local cards leave lastCard unchanged.
                    if (lastCard != null) {
                        lastCard.setSectionLast(true);
                        lastCard = null;
                    }
                } else {
                    lastCard = localCard;
                }
            }
        }
    }
}
