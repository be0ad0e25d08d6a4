/*
 * Shared compile-time constants for the app detail screens: tab type names, bundle and request
 * keys, analytics event identifiers, result codes and layout numbers, grouped into nested
 * interfaces by purpose. Every field of an interface is implicitly public, static and final, and
 * the primitive and String values here are constant expressions, so the compiler copies them into
 * each caller; changing a value means rebuilding every module that reads it. DEFAULT_COLUMN_WIDTH
 * is the one exception: it is computed from the application context when the interface is first
 * initialized, and that value never changes afterwards.
 */
package com.huawei.appgallery.detail.detailbase.common;

import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Reading DEFAULT_COLUMN_WIDTH is what triggers initialization of this interface, because the
 * other fields are inlined at their use sites; the (int) cast drops any fractional part of the
 * column width.
 */
public interface CommonConstants {

    /**
     * 分享底部菜单行个数-2.
     */
    int DISPLAY_MODE_TWO = 2;

    /**
     * 分享底部菜单行个数-2.
     */
    int DISPLAY_MODE_TWO_ALT = 2;

    /**
     * 分享底部菜单行个数-3.
     */
    int DISPLAY_MODE_THREE = 3;

    /**
     * 类型-应用介绍页.
     */
    String TAB_INTRODUCE = "introduce";

    /**
     * 类型-应用评论页.
     */
    String TAB_COMMENT = "comment";

    /**
     * 类型-论坛Tab.
     */
    String TAB_FORUM = "forum";

    /**
     * 类型-推荐应用页.
     */
    String TAB_RECOMMEND = "recommend";

    /**
     * 类型-Tab内容.
     */
    String TAB_INDEX_CONTENT = "indexcontenttab";

    /**
     * 类型-html.
     */
    String TAB_HTML = "html";

    /**
     * 类型-福利中心.
     */
    String TAB_WELFARE_CENTER = "welfarecenter";

    /**
     * 事件-点击.
     */
    String EVENT_CLICK = "click";

    /**
     * 类型-第一个.
     */
    String TYPE_FIRST = "1";

    /**
     * 类型-第二个.
     */
    String TYPE_SECOND = "2";

    /**
     * 类型-第三个.
     */
    String TYPE_THIRD = "3";

    /**
     * TRACE-应用详情页.
     */
    String TRACE_NAME_APPDETAIL = "APPDETAIL";

    /**
     * 常量-默认状态.
     */
    int STATE_NONE = 0;

    /**
     * 常量-默认.
     */
    int STATE_DEFAULT = 1;

    /**
     * columnTabs.
     */
    String COLUMN_TABS = "columnTabs";

    /**
     * ACTION_BAR_NAME.
     */
    String ACTION_BAR_NAME = "ACTIONBAR_NAME";

    /**
     * The keys from here down to BOTTOM_BEAN_KEY are upper-case strings, and string keys are
     * compared case-sensitively, so APP_ID_KEY ("APPID") and DetailParams.DETAIL_APP_ID_KEY
     * ("appid") are two different keys and cannot stand in for each other.
     */
    String APP_ID_KEY = "APPID";

    /**
     * COMMENT_BEAN_KEY, HEAD_BEAN_KEY and BOTTOM_BEAN_KEY differ only in their prefix, so a
     * mistyped constant still compiles but reads another entry.
     */
    String COMMENT_BEAN_KEY = "COMMENT_BEAN";

    String PACKAGE_KEY = "PACKAGE";

    String URI_KEY = "URI";

    String ANALYTIC_ID_KEY = "ANALYTIC_ID";

    String COMMENT_COUNT_KEY = "COMMENT_COUNT";

    String HEAD_BEAN_KEY = "HEAD_BEAN";

    String BOTTOM_BEAN_KEY = "BOTTOM_BEAN";

    // 常量-1.
    int FLAG_ONE = 1;

    // 常量-0.
    int FLAG_ZERO = 0;

    /**
     * MODE_ZERO through MODE_FIVE are consecutive ints from 0 to 5; because they are constant
     * expressions they can be used directly as switch case labels.
     */
    int MODE_ZERO = 0;

    int MODE_ONE = 1;

    int MODE_TWO = 2;

    int MODE_THREE = 3;

    int MODE_FOUR = 4;

    int MODE_FIVE = 5;

    /**
     * 页面初始个数
     */
    int PAGE_SIZE = 200;

    /**
     * These keys use lower camel case, unlike the upper-case keys above, so code that reads a
     * value must use the same constant that was used to write it.
     */
    String COMMENT_ID_KEY = "commentID";

    String USER_NAME_KEY = "userName";

    String APPROVED_KEY = "approved";

    String POSITION_KEY = "position";

    String TIMESTAMP_KEY = "timestamp";

    String VERSION_KEY = "version";

    /**
     * 12列网格布局栅格总数
     */
    int SPAN_COUNT = 12;

    /**
     * 默认列宽
     */
    int DEFAULT_COLUMN_WIDTH = (int) ColumnUtils.getSingleColumnWidth(ApplicationWrapper.getInstance().getContext());

    /**
     * BI_KEY_CLICK holds the same text as the top-level EVENT_CLICK, so a string comparison treats
     * the two as equal.
     */
    interface ClickEvents {

        /**
         * 应用详情页-查看评论点击.
         */
        String CLICK_EVENT_DETAIL_VIEWCOMMENTS = "091101";

        /**
         * 点击事件类型.
         */
        String BI_KEY_ACTION = "action";

        /**
         * 事件-点击.
         */
        String BI_KEY_CLICK = "click";
    }

    /**
     * The numeric identifiers are kept as Strings so that leading zeros, as in "091201", survive;
     * stored as int they would lose the leading zero and no longer match.
     */
    interface AnalyticEvents {

        /**
         * 详情页分享事件.
         */
        String ACTION_DETAIL_SHARE = "sharebtn_click";

        /**
         * 应用介绍-版本更新内容-更新按钮-点击.
         */
        String ACTION_DETAIL_UPDATE_EVENT = "detail_updateintro_click";

        /**
         * ACTION,点击板块关注按钮.
         */
        String ACTION_DETAIL_CLICK_SCETION_SUBSCIBE = "091201";

        /**
         * ACTION,点击取消板块关注按钮.
         */
        String ACTION_DETAIL_CLICK_CANCEL_SCETION_SUBSCIBE = "091202";

        /**
         * 详情页-用户评论-点击关注用户按钮.
         */
        String CLICK_ACTION_MY_SUBSCRIPTION_ADD_FOLLOW = "251001";

        /**
         * 详情页-用户评论-点击取消关注用户按钮.
         */
        String CLICK_ACTION_MY_SUBSCRIPTION_CANCEL_FOLLOW = "251002";

        /**
         * 详情页-点击论坛帖子列表，关注按钮.
         */
        String EVENT_CLICK_SECTION_ATTENTION = "action_forum_section_attention";

        /**
         * 类型-预加载板块列表ID.
         */
        String ACTION_TYPE_FORUM_PRE_LOAD_SECTION_LIST_ID = "1230100101";

        /**
         * 动作-Web.
         */
        String ACTION_TYPE_FORUM_WEB = "tabID";

        /**
         * 动作-利用浏览器加载的时间.
         */
        String ACTION_TYPE_FORUM_WEB_LOAD_TIME = "time";

        /**
         * content点击板块.
         */
        String ACTION_TYPE_FORUM_CONTENT_CLICK = "1220100101";

        /**
         * 活动点击事件上报.
         */
        String ACTION_TYPE_FORUM_CONTENT_CLICK_ACTIVITY = "1220100104";
    }

    /**
     * DETAIL_STORE_ID_KEY ("detailid") and DETAIL_LOCAL_ID_KEY ("detailID") differ only in letter
     * case, so they name separate entries in any case-sensitive map.
     */
    interface DetailParams {

        /**
         * key-layoutid chang content separately.
         */
        String CHANG_CONTENT_SEPARATELY_LAYOUTID_KEY = "layoutid";

        /**
         * key-DetailId.
         */
        String DETAIL_STORE_ID_KEY = "detailid";

        /**
         * key-detailID.
         */
        String DETAIL_LOCAL_ID_KEY = "detailID";

        /**
         * key-appid.
         */
        String DETAIL_APP_ID_KEY = "appid";

        /**
         * key-service_type.
         */
        String DETAIL_SERVICE_TYPE_KEY = "service_type";

        /**
         * fragment请求参数名-显示tab的id.
         */
        String TAB_ID_PARAM_NAME = "tabid";

        /**
         * fragment请求参数名-默认显示tab的id.
         */
        String DEFAULT_TAB_ID_PARAM_NAME = "homepagetabid";

        /**
         * fragment请求参数名-standardcard标题名.
         */
        String TITLE_PARAM_NAME = "title";

        /**
         * 跳转至论坛板块.
         */
        String JUMP_FORUM_FRAGMENT_LAYOUT_ID_PARAM_NAME = "layoutid";

        /**
         * 跳转至论坛板块.
         */
        String JUMP_FORUM_FRAGMENT_ACTION_PARAM_NAME = "action";

        /**
         * 跳转至论坛板块.
         */
        String JUMP_FORUM_FRAGMENT_URL_PARAM_NAME = "url";

        /**
         * 跳转至论坛板块.
         */
        String JUMP_FORUM_FRAGMENT_URI_PARAM_NAME = "URI";

        /**
         * 跳转至论坛板块，菜单对象.
         */
        String FORUM_MENU_PARAM_NAME = "user_id";

        /**
         * 跳转至论坛板块，菜单对象.
         */
        String FORUM_MENU_DOMAIN_PARAM_NAME = "domain_id";

        /**
         * 跳转至论坛板块，菜单对象，section_id.
         */
        String FORUM_MENU_SECTION_PARAM_NAME = "section_id";

        /**
         * 跳转至论坛板块，菜单对象.
         */
        String FORUM_MENU_TAG = "tag";

        /**
         * 跳转至论坛关注.
         */
        String JUMP_FORUM_FRAGMENT_ATTENTION_PARAM_NAME = "attention";

        /**
         * 跳转至论坛板块，URI.
         */
        String JUMP_FORUM_FRAGMENT_FORUM_URI_PARAM_NAME = "uri";
    }

    /**
     * 详情接口返回错误结果码.
     */
    interface ResultCodes {

        /**
         * 未关注此用户，app已卸载.
         */
        String RES_CODE_MY_SUB_FOLLOWED_ERROR_CODE = "106014";

        /**
         * 启动请求参数错误.
         */
        String RES_CODE_LOGIN_REQ_ERROR_CODE = "-101";

        /**
         * 启动账号参数错误.
         */
        String RES_CODE_LOGIN_ACCOUNT_ERROR_CODE = "-102";

        /**
         * 关注命中风控.
         */
        String RES_CODE_FOLLOW_USER_CODE = "106012";

        /**
         * 关注命中风控.
         */
        String ADD_FOLLOW_RES_CODE_FOCUS_CODE_HIT_RISK_CONTROL = "106013";

        /**
         * 二次校验错误码
         */
        String ADD_FOLLOW_RES_CODE_FOCUS_CODE_OTHER = "-109";

    }

    /**
     * The three action types are consecutive ints, 1000 to 1002; a new type needs a value that
     * none of them already uses, or handlers cannot tell the two apart.
     */
    interface ActionTypes {

        /**
         * 评论成功刷新评论列表.
         */
        int ACTION_ADD_COMMENT = 1000;

        /**
         * 点击回复刷新评论列表.
         */
        int ACTION_REPLY_COMMENT = 1001;

        /**
         * 点击点赞刷新评论列表.
         */
        int ACTION_CONTENT_FEED_BACK = 1002;
    }

    /**
     * VanAttendQuestion groups an action string, two extra keys and three callback codes that
     * travel together.
     */
    interface VanAttendQuestion {

        /**
         * The action is written as a dotted, reverse-domain name; matching it needs the full
         * string exactly.
         */
        String VAN_ATTEND_FILL_QUESTION_ACTION = "com.huawei.appmarket.service.fill.vanattend.question";

        String VAN_ATTEND_FILL_QUESTION_KEY_USERID = "VAN_ATTEND_FILL_QUESTION_USERID";

        String VAN_ATTEND_FILL_QUESTION_KEY_FRAGMENTID = "VAN_ATTEND_FILL_QUESTION_ID";

        /**
         * The three callback codes differ only in their leading digits, as strings, so they must
         * be compared with equals and not by numeric value.
         */
        String VAN_ATTEND_QUESTION_CALLBACK_REPLY = "091106";

        String VAN_ATTEND_QUESTION_CALLBACK_APPEAL = "091206";

        String VAN_ATTEND_QUESTION_CALLBACK_CANCEL_REPLY = "091306";

    }

    /**
     * 游戏竞猜与预约参数key和部分值.
     */
    interface GameParams {

        /**
         * 竞猜活动.
         */
        String ACTIVITY_DREA1 = "1180100106";

        /**
         * 游戏AppId.
         */
        String GAME_INTENT_APPID = "gameAppId";

        /**
         * 用户id.
         */
        String GAME_INTENT_USERID = "userId";

        /**
         * 游戏类型.
         */
        String GAME_TYPE_PARAM_NAME = "gameType";

    }

    /**
     * ImageColorParams pairs one action name with the keys for the main colour, height and hash
     * code that go with it.
     */
    interface ImageColorParams {

        String IMG_COLOR_ACTION_KEY = "com.huawei.appmarket.action.GetImageMainColor";

        String IMG_COLOR_MAIN_COLOR = "main_image_color";

        String IMG_COLOR_MAIN_HEIGHT = "main_image_height";

        /**
         * The hash-code key is stored as a String name; the value written under it is whatever the
         * caller supplies.
         */
        String IMG_COLOR_MAIN_HASHCODE = "activity_hash_code";

    }
}
