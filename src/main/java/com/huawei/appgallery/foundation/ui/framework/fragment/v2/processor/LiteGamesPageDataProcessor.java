/*
 * Page data processor that treats page 1 as the first page and builds its data stream by passing
 * the JSON response straight to the inherited parseResponse. The request bean is accepted but not
 * read.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.processor;

import android.content.Context;

import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.pageframe.framework.PageDataProcessor;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.flexiblelayout.parser.FLDataStream;

public class LiteGamesPageDataProcessor extends PageDataProcessor {
    public LiteGamesPageDataProcessor(Context context) {
        super(context);
    }

    public boolean isFirstPage(int pageNum) {
        // Pages count from 1, so page 0 or a negative page number is not the first page.
        return 1 == pageNum;
    }

    public FLDataStream buildDataStream(CardDataProviderV2 cardDataProvider, String jsonString,
                                        String dataId, RequestBean requestBean) {
        return parseResponse(cardDataProvider, jsonString, dataId);
    }
}
