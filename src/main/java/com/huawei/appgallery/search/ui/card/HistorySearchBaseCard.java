/*
 * Search-history card base that holds an initially null keyword list. It ignores listeners and
 * reports no exposure detail. Its package-private constructor limits direct creation to this
 * package.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchBaseCard extends BaseDistCard {

    List<KeywordInfo> mKeywordInfoList = null;

    HistorySearchBaseCard(Context context) {
        super(context);
    }

    public void setCardEventListener(CardDataSource clickListener) {

    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    public ArrayList<String> getExposureDetail() {
        return null;
    }
}
