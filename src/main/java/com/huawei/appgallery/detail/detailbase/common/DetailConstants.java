/*
 * Holds shared constants for the app detail screens: the card margin, the detail library name, BI
 * event IDs and map keys, tab IDs, action bar keys, trial-play codes, app types and trial-entry
 * types. Nested interfaces group keys that are used together in one event or intent.
 */
package com.huawei.appgallery.detail.detailbase.common;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Detail 常量定义类
 *
 */
public interface DetailConstants {
    /**
     * Interface fields are static final, so this is evaluated once, when DetailConstants is first
     * initialized; the application context must be set by then, and later display changes do not
     * update it.
     */
    int CARD_LEFT_RIGHT_MARGIN = ScreenUiHelper.getDefaultStartSpace(
            ApplicationWrapper.getInstance().getContext());
    /**
     * Detail主库
     */
    String DETAIL_NAME = "APPDETAIL";

    /**
     * TAB_STAY_TIME and TAB_ID are the map keys for the event named by TAB_STAY_TIME_EVENT_ID.
     */
    interface ClickEventId {
        String UPDATE_INTRO_CLICK = "detail_updateintro_click";
        String TAB_STAY_TIME_EVENT_ID = "1230100101";
        String TAB_STAY_TIME = "time";
        String TAB_ID = "tabID";
    }

    interface ClickMapKey {
        String BI_SERVICE_TYPE = "service_type";

        String BI_TITLE_ID = "title";

        String BI_LAYOUTID_ID = "layoutid";
    }

    interface DetailGradeClick {
        String EVENT_ID = "091101";
        String KEY = "action";
        String VALUE = "click";
    }

    interface DetailCloudGameBIEvent {
        String EVENT_ID = "1180100106";
        String USER_ID = "userId";
        String GAME_APP_ID = "gameAppId";

        String GAME_TYPE = "gameType";

    }

    String TAB_ID_INTRODUCE = "introduce";
    String TAB_ID_COMMENT = "comment";
    String TAB_ID_CONTENT = "indexcontenttab";
    String TAB_ID_DETAIL_WAP = "html";
    String TAB_ID_FORUM = "forum";
    String TAB_ID_RECOMMEND = "recommend";
    String TAB_ID_WELFARE = "welfarecenter";
    /**
     * Action and extra keys for passing a main image color and height, tagged with an activity
     * hash code.
     */
    interface CustomActionBar {
        String GET_MAIN_IMAGE_COLOR_ACTION = "com.huawei.appmarket.action.GetImageMainColor";
        String MAIN_IMAGE_COLOR_KEY = "main_image_color";
        String MAIN_IMAGE_HEIGHT = "main_image_height";
        String ACTIVITY_HASH_CODE = "activity_hash_code";
    }

    interface TryPlayGameCode{
        String TRY_PLAY_AREA = "-101";//免登试玩场次
        String TRY_GAME_MODLE = "-102";//试玩无场次
    }

    /**
     * 应用类型： 华为App
     */
    int DETAIL_HIAPP_APPTYPE = 0;
    /**
     * 应用类型： 华为游戏
     */
    int DETAIL_GAME_APPTYPE =1;

    //试玩弹窗中点击进入试玩类型：1、游戏免登试玩；2、PC游戏试玩；3、平台直接云游戏试玩
    String TYPE_EVENT_TRY_CLOUG_GAME = "1";
    String TYPE_EVENT_PC_CLOUG_GAME = "2";
    String TYPE_EVENT_DIRECT_CLOUD_GAME = "3";
}
