/*
 * Card data provider creator that adds three behaviours to DataProviderCreator. It turns the
 * layout's installed and updatable filter flags into a bitmask. It records the requested page
 * number in the provider arguments after each load. It switches on refresh for chunks holding
 * distribution beans whose alias names contain a dot.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.DataProviderCreator;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;

public class DistCardController extends DataProviderCreator {
    @Override
    protected int getFilterLevel(BaseDetailResponse.LayoutData<CardBean> layoutData) {
        // Bit 1 is set when the installed flag is 1 and bit 2 when the updatable flag is 1. Both
        // flags give 1 | 2 = 3, neither gives 0, and flag values other than 1 are ignored.
        int filterLevel = 0;
        if (layoutData.getIsInstalledFilter_() == 1) {
            filterLevel = 0 | 1;
        }
        if (layoutData.getIsUpdatableFilter_() == 1) {
            filterLevel |= 2;
        }
        return filterLevel;
    }

    @Override
    protected void onDataLoaded(CardDataProvider cardDataProvider, BaseDetailRequest baseDetailRequest, BaseDetailResponse baseDetailResponse) {
        super.onDataLoaded(cardDataProvider, baseDetailRequest, baseDetailResponse);
        // Runs after the superclass has handled the response and stores the request's page number
        // under the key MaxPage.
        cardDataProvider.getArguments().putInt("MaxPage", baseDetailRequest.getReqPageNum_());
    }

    @Override
    protected void onBeanAccepted(CardChunk cardChunk, BaseCardBean baseCardBean) {
        super.onBeanAccepted(cardChunk, baseCardBean);
        if (baseCardBean instanceof BaseDistCardBean) {
            String mAliasName = ((BaseDistCardBean)baseCardBean).getAliasName_();
            // Refresh is only ever switched on here, never off. The alias must be non-empty with a
            // dot after its first character: "a.b" (dot at 1) qualifies, while ".b" (dot at 0) and
            // "ab" do not.
            if (!cardChunk.isRefreshEnabled() && !StringUtils.isEmpty(mAliasName) && mAliasName.indexOf(".") > 0) {
                cardChunk.setRefreshEnabled(true);
            }
            return;
        }
        // Beans of other types, null included, keep only the superclass handling and are logged
        // when AppLogger2 is enabled.
        if (AppLogger2.isEnabled()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("bean not instanceof BaseDistCardBean : ");
            String string = baseCardBean == null ? "null" : baseCardBean.getClass().getSimpleName();
            stringBuilder.append(string);
            AppLogger2.logVerbose("DistDataProviderCreator", stringBuilder.toString());
        }
    }
}
