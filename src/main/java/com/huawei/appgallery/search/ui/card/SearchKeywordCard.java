/*
 * Distribution-card subclass that keeps a keyword list field, initially null, and declares a
 * setter that links keyword clicks to a card data source plus a getter that returns the keywords
 * as strings.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordCard extends BaseDistCard{

    List<KeywordInfo> keywordList = null;

    SearchKeywordCard(Context context) {
        super(context);
    }


    /**
     * Takes the card data source that keyword clicks would be reported to; as written, the body
     * throws on every call.
     */
    public void setKeywordClickListener(final CardDataSource dataSource) {
        throw null;
    }


    public ArrayList<String> getKeywords() {
        throw null;
    }
}
