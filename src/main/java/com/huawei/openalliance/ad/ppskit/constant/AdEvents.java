/*
 * Defines the string names of ad and app events as shared constants, plus a nested Type interface
 * holding the ints 1 to 4. Interface fields are implicitly public static final, so each String
 * here is a compile-time constant copied into the code that reads it. Changing a value therefore
 * means rebuilding those readers too.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface AdEvents {

    String RESPONSE = "response";

    String IMP = "imp";

    String PHY_IMP = "phyImp";

    /**
     * The value is all lowercase, unlike camelCase values such as playStart. String comparison is
     * case-sensitive, so the exact text matters.
     */
    String SHOW_START = "showstart";

    String CLICK = "click";

    String USER_CLOSE = "userclose";

    String WEB_OPEN = "webopen";

    String WEB_CLOSE = "webclose";

    String WEB_LOAD_FINISH = "webloadfinish";

    String SWIPE_UP = "swipeup";

    String REMOVE = "remove";

    String SHARE = "share";

    String FAVORITE = "favorite";

    String LINKED_CONTINUE_PLAY = "linkedContinuePlay";

    String PLAY_END = "playEnd";

    String PLAY_START = "playStart";

    String PLAY_BTN_START = "playBtnStart";

    String PLAY_BTN_PAUSE = "playBtnPause";

    String REPLAY = "rePlay";

    String PLAY_PAUSE = "playPause";

    String PLAY_RESUME = "playResume";

    String APP_OPEN = "appOpen";

    String DOWNLOAD = "download";

    String INSTALL = "install";

    /**
     * These nested int codes are reached as AdEvents.Type.INT_1 and so on, and they share no
     * values with the String names around them.
     */
    interface Type {
        int INT_1 = 1;

        int INT_2 = 2;

        int INT_3 = 3;

        int INT_4 = 4;
    }

    String INSTALL_START = "installStart";

    String INSTALL_FAIL = "installFail";

    String DOWNLOAD_START = "downloadstart";

    String DOWNLOAD_CANCEL = "downloadCancel";

    String DOWNLOAD_PAUSE = "downloadPause";

    String DOWNLOAD_RESUME = "downloadResume";

    String DOWNLOAD_FAIL = "downloadFail";

    String EXCEPTION = "exception";

    String INTENT_SUCCESS = "intentSuccess";

    String INTENT_FAIL = "intentFail";

    String AD_PRE_CHECK = "adPreCheck";

    String SOUND_CLICK_ON = "soundClickOn";

    String SOUND_CLICK_OFF = "soundClickOff";

    String APP_INSTALL = "appInstall";

    String APP_UPDATE = "appUpdate";

    String APP_UNINSTALL = "appUninstall";

    String APP_USAGE = "appUsage";

    /**
     * Same text as APP_OPEN, so equals cannot tell the two apart, yet editing one leaves the other
     * unchanged.
     */
    String APP_OPEN_2 = "appOpen";

    String APP_INSTALL_LIST = "appInstallList";

    String DEV_CNT_LIST = "devCntList";

    String THIRD_APP_INSTALL = "thirdAppInstall";

    String DEEPLINK_OPEN_APP = "deeplinkOpenApp";

    String MARKET_INSTALL = "marketInstall";

    String AD_REWARDED = "adRewarded";

    String SERVE = "serve";

    String AD_LOADED = "adLoaded";

    String REPEATED_IMP = "repeatedImp";

    String REPEATED_CLICK = "repeatedClick";
}
