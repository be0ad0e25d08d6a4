/*
 * Declares a keyword card base whose keyword list starts as null and that has two hooks: binding
 * keywords does nothing and getKeywordNames returns null, so callers must handle null rather than
 * an empty list.
 */
package com.huawei.appgallery.search.ui.card;

import android.content.Context;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;

import java.util.ArrayList;
import java.util.List;

public class BaseKeywordCard extends BaseDistCard {

    List<KeywordInfo> keywordList = null;

    BaseKeywordCard(Context context) {
        super(context);
    }

    public void onBindKeywords(CardDataSource iCardClickListener) {

    }

    public ArrayList<String> getKeywordNames() {
        return null;
    }
}
