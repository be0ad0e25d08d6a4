/*
 * Contract for search-keyword navigation: opening detail, search-result, search and web pages,
 * clearing data, showing keyword tags in a layout, starting a search from a view and opening or
 * logging URLs. Every method except onTabSelected must be implemented; onTabSelected has a default
 * body that only writes an info log line with the tab id.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.card.base.bean.KeywordInfo;

public interface KeywordNavigator {

    void openDetailPage(Context context, String traceId, String keyword);

    void openSearchResult(Context context, String traceId, boolean fromMain, boolean needSearch, KeywordInfo keywordInfo, String searchSchema, String searchRecommendUri);

    void openSearchPage(Context context);

    void clearData(Context context);

    void openWebLink(Context context, String traceId, String keyword, String searchSchema, String searchRecommendUri);

    void logOpenUrl(String url);

    void showKeywordTags(LinearLayout container, final String traceId, final boolean fromMain, final boolean needSearch, KeywordInfo keywordInfo, String searchSchema, final String searchRecommendUri);

    void startSearch(Context context, String traceId, String searchSchema, String searchRecommendUri, View view);

    void openUrlInBrowser(Context context, String traceId);

    /**
     * Told when a tab of the game detail page is selected; by default the selection is logged.
     */
    default void onTabSelected(String tabId) {
        AppLogger2.logInfo("KeywordNavigator", "detail tab selected: " + tabId);
    }
}
