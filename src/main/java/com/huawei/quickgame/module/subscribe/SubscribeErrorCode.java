/*
 * Error codes returned to JavaScript callers of the subscribe module; service codes are translated
 * to these, with COMMON_ERROR (200) as the fallback.
 */
package com.huawei.quickgame.module.subscribe;

/**
 * 订阅消息错误码
 */
public interface SubscribeErrorCode {
    int EMPTY_TMPL_IDS = 10001;

    int REQUEST_LIST_FAIL = 10002;

    int REQUEST_SUBSCRIBE_FAIL = 10003;

    int INVALID_TMPL_ID = 10004;

    int EMPTY_TMPL_DATA = 10005;

    int TMPL_TYPE_NOT_SAME = 10006;

    int TMPL_COUNT_LIMIT = 10007;

    int SWITCH_OFF = 10008;

    int BANNED_APP = 10009;

    int UNAVAILABLE_RIGHTS = 10010;

    int COMMON_ERROR = 200;
}
