/*
 * Builds a top image card from detail page data: after the base controller processes a loaded
 * page, the first page of a DetailResponse with a head icon yields one TopImageCardBean carrying
 * the icon, description and style. The bean goes into a new card chunk of the topimagecard type,
 * and when the response lists layouts that chunk is bound to the response CSS by the first
 * layout's selector.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.css.CSSStyleSheet;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardChunk;
import com.huawei.appmarket.service.store.awk.bean.TopImageCardBean;

import java.util.ArrayList;
import java.util.List;

public class TopImageCardProvider extends DistCardController {
    @Override
    protected void onDataLoaded(CardDataProvider cardDataProvider, BaseDetailRequest request, BaseDetailResponse response) {
        super.onDataLoaded(cardDataProvider, request, response);
        // A null request or any page other than 1 stops here, so only the first page gets the
        // card.
        if (request == null || request.getReqPageNum_() != 1) {
            return;
        }
        if (response instanceof DetailResponse) {
            DetailResponse detailResponse = (DetailResponse) response;
            TopImageCardBean node = new TopImageCardBean();
            if (detailResponse.getHeadIcon_() != null) {
                node.setHeadIcon_(detailResponse.getHeadIcon_());
                // A null description is not copied, leaving the bean's own value.
                if (detailResponse.getDescription_() != null) {
                    node.setDescription_(detailResponse.getDescription_());
                }
                node.setStyle_(detailResponse.getStyle_());
                ArrayList<CardBean> cardBeans = new ArrayList<>();
                cardBeans.add(node);
                CardChunk cardChunk = cardDataProvider.addCardChunk(-1216811722, CardFactory.getCardTypeByName("topimagecard"), 1, cardBeans);
                CSSStyleSheet root = CSSStyleSheet.parse(response.getCss());
                List<BaseDetailResponse.Layout> layouts = response.getLayout_();
                // Only the first layout's selector is applied; with null or empty layouts bindRule
                // is skipped.
                if (!CollectionUtils.isEmpty(layouts)) {
                    cardChunk.bindRule(root, layouts.get(0).getCssSelector());
                }
                return;
            }
            // A DetailResponse without a head icon adds no card and only logs; other response
            // types pass silently.
            AppLogger2.logVerbose("SecondaryListProviderCreator", "response getHeadIcon_ is null");
        }
    }
}
