package com.huawei.fastapp.app.bi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * the source of share
 *
 */

public class ShareBISrc {

    /**
     * share source constants
     */
    public static final int SHARE_NONE = 11;
    /**
     * Each value from 0 to 10 is the index of its name in mSrcNames. Renumbering a constant or
     * reordering that array changes which name is reported.
     */
    public static final int SHARE_APP_TAB = 0;   //"appTab";
    public static final int SHARE_GAME_TAB = 1;   //"gameTab";
    public static final int SHARE_MENU = 2;   //"menu";
    public static final int SHARE_SEARCH = 3;   //"search";
    public static final int SHARE_MY_APPS = 4;   //"myapps";
    public static final int SHARE_HISTORY = 5;   //"history";
    public static final int SHARE_HISTORY_LIST = 6;   //"historyList";
    public static final int SHARE_QUICK_SYSTEM = 7;   //"quickappSystem";
    public static final int SHARE_QUICK_SERVICE = 8;   //"quickappService";
    public static final int SHARE_SEARCH_RECOMMEND = 9;   //"searchRecommend";
    public static final int SHARE_SEARCH_RECOMMEND_LIST = 10;   //"searchRecommendList";

    public static final int ACTION_NONE = 12;
    /**
     * SRC_PLUGIN has no slot here, so getSrcName never returns "plugin".
     */
    private static String[] mSrcNames = {"appTab", "gameTab", "menu", "search", "myapps", "history",
            "historyList", "quickappSystem", "quickappService", "searchRecommend", "searchRecommendList"};

    /**
     * hard code define
     */
    private static final String SRC_APP_TAB = "appTab";
    private static final String SRC_GAME_TAB = "gameTab";
    private static final String SRC_MENU = "menu";
    private static final String SRC_SEARCH = "search";
    private static final String SRC_MY_APPS = "myapps";
    private static final String SRC_HISTORY = "history";
    private static final String SRC_HISTORY_LIST = "historyList";
    private static final String SRC_QUICK_SYSTEM = "quickappSystem";
    private static final String SRC_QUICK_SERVICE = "quickappService";
    public static final String SRC_PLUGIN = "plugin";
    private static final String SRC_SEARCH_RECOMMEND = "searchRecommend";
    private static final String SRC_SEARCH_RECOMMEND_LIST = "searchRecommendList";

    /**
     * <br>
     * Get source name of the correct share succeed
     *
     * @param shareSrc source of share event
     * @return source name
     * @see ShareSrc
     */
    public static String getSrcName(@ShareSrc int shareSrc) {
        // SHARE_NONE maps to null rather than a name, so callers must handle a null result.
        if (shareSrc == SHARE_NONE) {
            return null;
        } else {
            // Only SHARE_NONE and 0 to 10 are valid here. Any other value, including ACTION_NONE
            // (12), falls outside mSrcNames and throws ArrayIndexOutOfBoundsException.
            return mSrcNames[shareSrc];
        }
    }

    /**
     * share source define
     *
     * @SHARE_APP_TAB : appTab ;
     * @SHARE_GAME_TAB : gameTab ;
     * @SHARE_MENU : menu
     * @SHARE_SEARCH : search
     * @SHARE_MY_APPS : myapps
     * @SHARE_HISTORY : history
     * @SHARE_HISTORY_LIST : historyList
     * @SHARE_QUICK_SYSTEM : quickappSystem
     * @SHARE_QUICK_SERVICE : quickappService
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareSrc {
    }
}
