/*
 * Customizes card data provider creation. Layout filters are packed into a bitmask. The requested
 * page number is stored in the provider's arguments under MaxPage. A chunk is marked for
 * reordering when a distribution card's alias has a dot after its first character.
 */
package com.huawei.appmarket.service.provider;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.DataProviderCreator;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class DistDataProviderCreator extends DataProviderCreator {
    private static final String TAG = "DistDataProviderCreator";
    public static final String MAX_PAGE_ARG = "MaxPage";

    @Override
    protected int createFilterFlag(BaseDetailResponse.LayoutData<CardBean> layoutData) {
        // Bit 1 means the installed filter and bit 2 the updatable filter. When both are enabled
        // the result is 3, and when neither is enabled it is 0.
        int flag = 0;
        if (layoutData.getIsInstalledFilter_() == 1) {
            flag |= 1;
        }
        if (layoutData.getIsUpdatableFilter_() == 1) {
            flag |= 2;
        }
        return flag;
    }

    @Override
    protected void onCreateEnd(CardDataProvider dataProvider, BaseDetailRequest req, BaseDetailResponse resp) {
        super.onCreateEnd(dataProvider, req, resp);

        // Runs after the superclass hook, so this value is written once the base provider setup is
        // done.
        dataProvider.getArg().putInt(MAX_PAGE_ARG, req.getReqPageNum_());
    }

    @Override
    protected void onFilterEnd(CardChunk cardChunk, BaseCardBean card) {
        super.onFilterEnd(cardChunk, card);

        if (card instanceof BaseDistCardBean) {
            String tag = ((BaseDistCardBean) card).getAliasName_();
            // indexOf > 0 needs a dot that is not the first character: "a.b" marks the chunk, ".b"
            // and "ab" do not. A chunk that is already marked is left alone.
            if (!cardChunk.isNeedReOrder() && !StringUtils.isEmpty(tag) && tag.indexOf(".") > 0) {
                cardChunk.setNeedReOrder(true);
            }
        } else if (HiAppLog.isDebug()) {
            HiAppLog.d(TAG, "bean not instanceof BaseDistCardBean : " + (card == null ? "null" : card.getClass().getSimpleName()));
        }
    }

}
