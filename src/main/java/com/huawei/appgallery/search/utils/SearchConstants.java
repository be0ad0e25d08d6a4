/*
 * Groups the search module's shared constants into nested interfaces by use: fragment container
 * ids, keyword sources, search type and URI codes, analytics event ids, and the map keys that go
 * with them. Utils builds analytics maps from ClickMapKey entries and sends them under
 * ClickEventId values, so changing a key or id here changes what is reported.
 */
package com.huawei.appgallery.search.utils;

public class SearchConstants {
    // 组件ID
    public interface FragmentId {
        /**
         * Container ids 101 to 103 belong to the hot-word, auto-complete and result fragments and
         * must stay distinct from each other.
         */
        int ID_HOT_DEFAULT_FRAGMENT_CONTAINER = 101;
        int ID_AUTO_FRAGMENT_CONTAINER = 102;
        int ID_RESULT_FRAGMENT_CONTAINER = 103;
    }

    // 搜索关键字来源
    public interface KeywordFrom {
        String CAROUSEL = "carousel_keyword";
        String HOT = "hot_keyword";
        String RELATED_WORD = "related_keyword";
    }

    public interface SearchType {
        /**
         * Search types are string codes, while SearchUriType below uses int codes; the two sets
         * are separate and not interchangeable.
         */
        String SEARCH_TYPE_DEFAULT = "0";
        String SEARCH_TYPE_FORUM = "1";
        String SEARCH_TYPE_POST = "2";
    }

    public interface SearchUriType {
        int SEARCH_APP = 0;
        int SEARCH_DEFAULT = 1;
        int SEARCH_EVENT = 2;
    }

    public interface ClickEventId {
        /**
         * Event ids are sent as strings, not numbers, so every digit and the full length must be
         * kept exactly as written.
         */
        String REFRESH_EVENT_ID = "2020100001";
        String SEARCH_FILLWORD_CLICK = "searchfillword_click";

        // 搜索页面停留时长统计
        String HOT_FRAGMENT_STAY_TIME = "250701";

        //点击事件
        String HISTORY_WORD_CLICK = "251101";
        String SEARCH_HOTWORD_CLICK = "250301";
        String AUTO_WORD_SHOW = "250401";
        String CORRECT_WORD_CLICK = "250601";
        String RECOMMEND_WORK_CLICK = "250501";

        //热词曝光与刷新
        String HOT_WORD_SHOW = "250302";
        String HOT_WORD_REFRESH = "250303";

        //愿望单曝光与刷新
        String WISH_EMPTY_EVENT_ID = "1070200101";
        String WISH_EVENT_ID = "1070200201";

        //配置变化监测
        String FRAGMENT_CONFIGURATION_CHANGE = "1011500100";
    }

    /**
     * Some keys differ only in case or separators, such as layoutID and layoutId, or serviceType
     * and service_type. These are distinct map keys; startBiClickEvent uses SERVICE_TYPE.
     */
    public interface ClickMapKey {
        String BI_KEYWORD = "keyword";
        String BI_POSITION = "position";

        String BI_HOTWORD = "hotword";
        String BI_LABELTITLE = "labeltitle";

        String BI_INPUTWORD = "inputword";
        String BI_FILLWORD = "fillword";
        String BI_AUTO_COMPLETE_LIST = "autowordlist";

        String BI_RECOMMEND_WORD = "qRecommendWord";
        String BI_CORRECT_WORD = "sqcWord";

        String BI_LAYOUT_ID = "layoutID";

        String BI_HISTORY_DETAILID = "detailId";
        String BI_HISTORY_WORD = "historyWord";

        String BI_HOTWORD_LIST = "hotwordlist";

        String LAYOUT_ID = "layoutId";
        String REFRESH_LAYOUTNAME_KEY = "layoutName";
        String SERVICE_TYPE = "serviceType";
        String BI_SERVICE_TYPE = "service_type";
        String BI_TIME = "time";
        String TAB_ID = "tabId";
        String BI_FRAGMENT_NATE = "fragmentName";
        String BI_URI = "URI";
    }

    public interface ClickEventType {
        int REFRESH_CURRENT_CARD = 200;
    }

    public interface SearchUri {
        String SEARCH_APP = "searchApp";
        String HOT_SEARCH = "hotsearch";
        String HOT_SEARCH_CONTENT = "hotsearchContent";
        String SEARCH_CONTENT = "searchContent";
        String SEARCH_FORUM = "searchForum";
        String SEARCH_EVENT = "searchEvent";
        String SEARCH_POST = "searchPost";
        String SEARCH_WISH = "searchWish";
    }

}
