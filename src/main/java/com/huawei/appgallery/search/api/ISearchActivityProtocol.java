/*
 * Declares the PojoObject contract for the values a search screen is opened with. These include
 * switches for hot-word and auto-complete requests, the search schema, the intent detail id and
 * keyword, the trace id, the scheme, the forum section id, a recommendation URI and transition
 * flags. Many values come as getter and setter pairs, while others, such as getDomainId,
 * getHintValue and getForumSectionId, can only be read through this interface. It holds no logic
 * of its own.
 */
package com.huawei.appgallery.search.api;

import androidx.annotation.Nullable;

import com.huawei.hmf.services.ui.PojoObject;

public interface ISearchActivityProtocol extends PojoObject {
    @Nullable
    boolean getNotRequestHotWord();

    @Nullable
    boolean getNotRequestAuto();

    String getSearchSchema();

    void setSearchSchema(String searchSchema);

    String getIntentDetailId();

    void setIntentDetailId(String intentDetailId);

    @Nullable
    boolean getFromMain();

    void setFromMain(boolean fromMain);

    String getDomainId();

    void setNeedTransition(boolean needTransition);

    boolean isNeedTransition();

    @Nullable
    String getHintValue();

    @Nullable
    String getIntentKeyword();

    void setIntentKeyword(String intentKeyword);

    @Nullable
    boolean getNeedSearch();

    void setNeedSearch(boolean needSearch);

    @Nullable
    String getTraceId();

    @Nullable
    String getScheme();

    void setScheme(String scheme);

    int getForumSectionId();

    boolean isShowDefaultHint();

    boolean isForumSearch();

    String getSearchRecommendUri();

    void setSearchRecommendUri(String searchRecommendUri);

    boolean isSearchPostOnly();

    @Nullable
    boolean getSubtitleToSearchActivityTransition();

    void setSubtitleToSearchActivityTransition(boolean subtitleToSearchActivityTransition);

    void setTraceId(String traceId);

    int getKeywordActionType();

    void setKeywordActionType(int keywordActionType);
}
