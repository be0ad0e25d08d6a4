package com.tortetia.litegames;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;

public interface KeywordNavigator {

    void openDetailPage(Context context, String detailId, String keyword);

    void openSearchResult(Context context, String keyword, boolean isExactMatch, boolean fromKeywordTag, KeywordInfo keywordInfo, String detailId, String appName);

    void openSearchPage(Context context);

    void clearData(Context context);

    void openWebLink(Context context, String url, String title, String keyword, String detailId);

    void logOpenUrl(String url);

    void showKeywordTags(LinearLayout container, final String keyword, final boolean isExactMatch, final boolean fromKeywordTag, KeywordInfo keywordInfo, String detailId, final String appName);

    void startSearch(Context context, String traceId, String searchSchema, String searchRecommendUri, View view);

    void openUrlInBrowser(Context context, String url);

    /**
     * Told when a tab of the game detail page is selected; by default the selection is logged.
     */
    default void onTabSelected(String tabId) {
        AppLogger2.logInfo("KeywordNavigator", "detail tab selected: " + tabId);
    }
}
