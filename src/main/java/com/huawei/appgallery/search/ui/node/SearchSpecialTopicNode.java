/*
 * Builds the node for special-topic search cards and reports which of their innermost sub cards
 * are visible enough to count as exposed. getExposureDetail walks three levels: the node's cards,
 * each card's item cards and each item card's sub cards. For every sub card that has a view and
 * passes Utils.calculateVisibleHalfArea, it collects the detail id from ExposureUtils. At each
 * level, entries of the wrong type are skipped rather than failing the whole walk.
 */
package com.huawei.appgallery.search.ui.node;

import android.content.Context;
import android.view.View;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.ui.card.BaseCompositeCard;
import com.huawei.appgallery.search.ui.card.BaseCompositeItemCard;
import com.huawei.appgallery.search.ui.card.SearchSpecialTopicCard;
import com.huawei.appgallery.search.ui.card.SearchSpecialTopicItemCard;
import com.huawei.appgallery.search.ui.card.SearchSpecialTopicItemSubCard;
import com.huawei.appgallery.search.utils.Utils;
import com.huawei.appmarket.service.exposure.control.ExposureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of {@link SearchSpecialTopicCard}.
 *
 */
public class SearchSpecialTopicNode extends BaseCompositeNode {

    public SearchSpecialTopicNode(Context context) {
        super(context);
    }

    @Override
    public BaseCompositeCard getCard() {
        return new SearchSpecialTopicCard(context);
    }

    @Override
    public ArrayList<String> getExposureDetail() {
        // The ids are returned in card, item and sub card order. For example, 2 topic cards with 3
        // items of 4 sub cards each, 5 of them half visible, give at most 5 ids.
        ArrayList<String> exposureList = new ArrayList<>();
        for (int i = 0; i < getCardSize(); i++) {
            // Items that are not SearchSpecialTopicCard are ignored. instanceof is also false for
            // null, so empty slots are skipped.
            if (!(getItem(i) instanceof SearchSpecialTopicCard)) {
                continue;
            }
            SearchSpecialTopicCard searchSpecialTopicCard = (SearchSpecialTopicCard)getItem(i);
            List<BaseCompositeItemCard> itemCardList = searchSpecialTopicCard.getItemCards();
            for (int j = 0; j < itemCardList.size(); j++) {
                if (!(itemCardList.get(j) instanceof SearchSpecialTopicItemCard)) {
                    continue;
                }
                SearchSpecialTopicItemCard itemCard = (SearchSpecialTopicItemCard)itemCardList.get(j);
                List<SearchSpecialTopicItemSubCard> subCardList = itemCard.getItemCardList();
                for (int k = 0; k < subCardList.size(); k++) {
                    // Besides checking the type, this test skips null entries in the sub card
                    // list.
                    if (!(subCardList.get(k) instanceof SearchSpecialTopicItemSubCard)) {
                        continue;
                    }
                    BaseCard subCard = subCardList.get(k);
                    View detailView = subCard.getView();
                    // A sub card with no bound view cannot be measured, so it is left out.
                    if (detailView == null) {
                        continue;
                    }
                    if (Utils.calculateVisibleHalfArea(detailView)) {
                        String exposureDetail = ExposureUtils.getDetailId(subCard);
                        // Sub cards without a detail id add nothing, so the returned list never
                        // holds null.
                        if (exposureDetail != null) {
                            exposureList.add(exposureDetail);
                        }
                    }

                }
            }
        }
        return exposureList;
    }

}
