/*
 * Supplies card data for the post detail list as a JGWCardProvider, logging each added chunk's id
 * and start index and then handing the chunk to the base class unchanged.
 */
package com.huawei.appgallery.forum.postslite.impl;

import android.content.Context;

import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appgallery.forum.base.provider.JGWCardProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;

import java.util.List;

public class PostDetailDataProvider extends JGWCardProvider {

    /**
     * Created by PostDetailFragment.createCardDataProvider with the fragment's context.
     */
    public PostDetailDataProvider(Context context) {
        super(context);
    }

    @Override
    public CardChunk addCardChunk(long cardId, int startIndex, int endIndex, List<CardBean> dataList) {
        ForumLog.info(PostDetailDataProvider.class.getSimpleName(), "addCardChunk, id:" + cardId + ", cardType:" + startIndex);
        return super.addCardChunk(cardId, startIndex, endIndex, dataList);
    }
}
