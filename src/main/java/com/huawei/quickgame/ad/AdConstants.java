/*
 * Holds the fixed strings and numbers the ad module shares: app-source tags, package names,
 * deep-link URIs, a request timeout, an error code, claim and ad status codes, and groups of
 * resource names and keys in nested interfaces. Other code compares against these values directly,
 * so a changed value must still match whatever it is compared with, such as an installed package
 * name, a config key or a stored ad type.
 */
package com.huawei.quickgame.ad;

/**
 * Constants of the ad module.
 */
public class AdConstants {
    public static final String MINIGAME_APP_SOURCE = "minigameApp";

    public static final String GAMECENTER_APP_SOURCE = "gamecenterApp";

    public static final String FAST_APP_SOURCE = "fastApp";

    /**
     * Compared for exact equality with Context.getPackageName() in
     * AdEntranceCallImpl.isPetalLiteGamesApp, so it decides which reminder key is chosen and
     * whether consumeAdFree may send its request.
     */
    public static final String PETAL_LITE_PACKAGE = "com.tortetia.litegames";

    public static final String FASTAPP_PACKAGE = "com.huawei.fastapp";

    public static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";

    /**
     * Deep link into the main activity of the package above, with defaultPageNum 0; the two
     * reminder URIs below differ from it only in the providerToken value.
     */
    public static final String SELF_AWARD_BROWSE_URI = "petallitegames://com.tortetia.litegames?activityName=activityUri|litegamemain.activity&params={\"params\":[{\"name\":\"defaultPageNum\", \"type\":\"int\",\"value\":\"0\"}]}&providerToken=selfAwardBrowse";

    /**
     * Its providerToken, mgUserAdFreeReminder, is the same string as
     * AdFreeKeys.MG_USER_REMINDER_KEY.
     */
    public static final String MG_AD_FREE_REMINDER_URI = "petallitegames://com.tortetia.litegames?activityName=activityUri|litegamemain.activity&params={\"params\":[{\"name\":\"defaultPageNum\", \"type\":\"int\",\"value\":\"0\"}]}&providerToken=mgUserAdFreeReminder";

    /**
     * Its providerToken, nonMgUserAdFreeReminder, is the same string as
     * AdFreeKeys.NON_MG_USER_REMINDER_KEY.
     */
    public static final String NON_MG_AD_FREE_REMINDER_URI = "petallitegames://com.tortetia.litegames?activityName=activityUri|litegamemain.activity&params={\"params\":[{\"name\":\"defaultPageNum\", \"type\":\"int\",\"value\":\"0\"}]}&providerToken=nonMgUserAdFreeReminder";

    public static final String GAMEBOX_MARKET_URI = "higame://com.huawei.gamebox?activityName=activityUri|market.activity&params={\"params\":[{\"name\":\"defaultPageNum\",\"type\":\"int\",\"value\":\"0\"}]}";
    
    /**
     * The target app is fixed inside the embedded params JSON, so opening a different detail page
     * needs a different string.
     */
    public static final String APPDETAIL_URI = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"app|C103621969\"}]}";

    /**
     * 5000 milliseconds, that is five seconds.
     */
    public static final long REQUEST_TIMEOUT_MS = 5000L;

    public static final int ERROR_CODE_DEFAULT = 10001;

    public static final int CLAIM_STATUS_OPEN = 1;

    public static final int CLAIM_STATUS_CLOSED = 2;

    /**
     * String resource name
     */
    public interface RewardStrings {
        /**
         * Names follow a pattern of a base name with _ads or _noads forms and optional _oc, _pl or
         * _oc_pl suffixes; each value must equal a resource entry name exactly for a lookup by
         * name to find it.
         */
        String RECOVER_TITLE = "reward_recover_title";

        String RECOVER_TITLE_OC = "reward_recover_title_oc";

        String RECOVER_DESC_ADS = "reward_recover_desc_ads";

        String RECOVER_DESC_NOADS = "reward_recover_desc_noads";

        String RECOVER_DESC_ADS_OC = "reward_recover_desc_ads_oc";

        String RECOVER_DESC_NOADS_OC = "reward_recover_desc_noads_oc";

        String RECOVER_OK = "reward_recover_ok";

        String RECOVER_OK_OC = "reward_recover_ok_oc";

        String BROWSE_TITLE = "reward_browse_title";

        String BROWSE_TITLE_OC = "reward_browse_title_oc";

        String BROWSE_DESC_ADS = "reward_browse_desc_ads";

        String BROWSE_DESC_ADS_PL = "reward_browse_desc_ads_pl";

        String BROWSE_DESC_NOADS = "reward_browse_desc_noads";

        String BROWSE_DESC_NOADS_PL = "reward_browse_desc_noads_pl";

        String BROWSE_DESC_ADS_OC = "reward_browse_desc_ads_oc";

        String BROWSE_DESC_ADS_OC_PL = "reward_browse_desc_ads_oc_pl";

        String BROWSE_DESC_NOADS_OC = "reward_browse_desc_noads_oc";

        String BROWSE_DESC_NOADS_OC_PL = "reward_browse_desc_noads_oc_pl";

        String BROWSE_OK = "reward_browse_ok";

        String BROWSE_OK_OC = "reward_browse_ok_oc";

        String SHARE_DESC_ADS_OC = "reward_share_desc_ads_oc";

        String SHARE_DESC_NOADS_OC = "reward_share_desc_noads_oc";

        String SHARE_CANCEL_ADS_OC= "reward_share_cancel_ads_oc";

        String SHARE_CANCEL_NOADS_OC = "reward_share_cancel_noads_oc";

        String SHARE_OK_OC = "reward_share_ok_oc";

        String SHARE_TITLE_OC = "reward_share_title_oc";

        String SHORTCUT_TITLE = "reward_shortcut_title";

        String SHORTCUT_TITLE_OC = "reward_shortcut_title_oc";

        String SHORTCUT_DESC_ADS = "reward_shortcut_desc_ads";

        String SHORTCUT_DESC_NOADS = "reward_shortcut_desc_noads";

        String SHORTCUT_DESC_ADS_OC = "reward_shortcut_desc_ads_oc";

        String SHORTCUT_DESC_NOADS_OC = "reward_shortcut_desc_noads_oc";

        String SHORTCUT_CANCEL_ADS = "reward_shortcut_cancel_ads";

        String SHORTCUT_CANCEL_NOADS = "reward_shortcut_cancel_noads";

        String SHORTCUT_CANCEL_ADS_OC = "reward_shortcut_cancel_ads_oc";

        String SHORTCUT_CANCEL_NOADS_OC = "reward_shortcut_cancel_noads_oc";

        String SHORTCUT_OK = "reward_shortcut_ok";

        String SHORTCUT_OK_OC = "reward_shortcut_ok_oc";
    }

    /**
     * ad status
     */
    public interface AdStatus {
        /**
         * DISABLED is 0, ENABLED 1 and PENDING 2, so the declaration order does not follow the
         * numeric order.
         */
        int ENABLED = 1;

        int DISABLED = 0;

        int PENDING = 2;
    }

    /**
     * Display frequency config
     */
    public interface DisplayFrequency {
        /**
         * Key string for the number of days between displays for a user.
         */
        String DAYS_BETWEEN_DISPLAY_KEY = "DAYS_BETWEEN_EACH_DISPLAY_FORUSER";
    }

    /**
     * Ad free keys
     */
    public interface AdFreeKeys {
        /**
         * Values returned by AdEntranceCallImpl.getAdConfigKey; each is matched exactly against
         * AdEntranceDetailConfig.getKey(), passed to the entrance listener and written to the ad
         * database as the ad type.
         */
        String MG_USER_REMINDER_KEY = "mgUserAdFreeReminder";

        /**
         * Picked whenever the ad-free result is a success, before any claim status is read.
         */
        String AD_FREE_SUCCESS_KEY = "adFreeSuccess";

        String NON_MG_USER_REMINDER_KEY = "nonMgUserAdFreeReminder";
    }

    /**
     * Resource names for ad-free tip texts, all with the adfree_ prefix.
     */
    public interface AdFreeTips {
        String CLAIM_RIGHTS_TIPS = "adfree_mg_claim_rights_tips";

        String USED_RIGHTS_TIPS = "adfree_rights_used_tips";

        String OPEN_MG_TIPS = "adfree_nonmg_open_mg_tips";
    }
}
