/*
 * After loading, marks where card sections end: the last bean of the chunk just before each chunk
 * that shows a section header gets setSectionLast(true).
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import com.huawei.appgallery.foundation.card.base.bean.BaseLocalCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;

public class LocalDataProviderCreator extends DataProviderCreator {

    /**
     * Walks chunks in order and tracks pre, the last bean of the latest chunk without a header.
     * For chunks A, B and C where only C's last bean shows a header, pre becomes A and then B, and
     * at C, B is marked as section last and pre is reset. Chunks whose last item is not a
     * BaseLocalCardBean are passed over and do not reset pre. A run at the very end with no header
     * after it is not marked.
     */
    @Override
    protected void onDataLoaded(CardDataProvider provider, BaseDetailRequest request, BaseDetailResponse response) {
        BaseLocalCardBean pre = null;
        for (int i = 0; i < provider.getChunkCount(); i++) {
            CardChunk chunk = provider.getChunkAt(i);
            CardBean item = null;
            if (null != chunk) {
                item = chunk.getLastItem();
            }
            if (item instanceof BaseLocalCardBean) {
                BaseLocalCardBean cur = (BaseLocalCardBean) item;
                if (cur.isShowSectionHeader()) {
                    if (null != pre) {
                        pre.setSectionLast(true);
                    }
                    pre = null;
                } else {
                    pre = cur;
                }
            }
        }
    }
}
