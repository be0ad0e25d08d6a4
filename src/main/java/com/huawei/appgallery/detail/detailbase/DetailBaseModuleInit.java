/*
 * Wires the detail base module into the app's screen registry, and holds the string names of its
 * detail cards. DetailBaseDefine.initialize calls init, which maps three activities and one
 * fragment to string keys in ProtocolRegistry. It then gives the ZoomMediaLoader singleton a
 * ZoomMediaLoaderImpl. The keys and the card names are matched as plain strings, so changing a
 * value breaks every lookup that uses the old text. CardName keeps no state and only declares
 * constants.
 */
package com.huawei.appgallery.detail.detailbase;

import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.BigPictureSaveGalleryActivity;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.activity.ZoomMediaLoaderImpl;
import com.huawei.appgallery.detail.detailbase.basecard.detailscreen.picture.ZoomMediaLoader;
import com.huawei.appgallery.detail.detailbase.card.appdetailservicecard.activity.DetailServicePermissionActivity;
import com.huawei.appgallery.detail.detailbase.view.AppAboutActivity;
import com.huawei.appgallery.detail.detailbase.view.AppAboutFragment;
import com.huawei.appgallery.foundation.ui.framework.uikit.ProtocolRegistry;

public class DetailBaseModuleInit {

    /**
     * All 49 values are distinct lowercase strings. A constant's name does not always match its
     * value: APPDETAIL_HEAD_GAME_CARD holds "detailheadcardv2" and APPDETAIL_HEAD_AG_CARD holds
     * "appdetailheadercard". When matching cards, go by the value, not the constant name.
     */
    public interface CardName {
        public static final String APPDETAIL_ABOUT_CARD = "appdetailaboutcard";
        public static final String APPDETAIL_HEAD_AG_CARD = "appdetailheadercard";
        public static final String APPDETAIL_HEAD_CARD = "detailheadcard";
        public static final String APPDETAIL_HEAD_GAME_CARD = "detailheadcardv2";
        public static final String APPDETAIL_HEAD_GAME_NO_LABEL_CARD = "detailheadcardv3";
        public static final String APPDETAIL_INTRO_CARD = "appdetailintrocard";
        public static final String APPDETAIL_OPAWARD_CARD = "appdetailopawardcard";
        public static final String APPDETAIL_PINNED_AUTO_CARD = "appdetailpinnedautocard";
        public static final String APPDETAIL_PINNED_CARD = "appdetailpinnedcard";
        public static final String APPDETAIL_RECOMMEND_HEAD_CARD = "apprecommendheadercard";
        public static final String APPINFO_CARD = "detailappinfocard";
        public static final String APP_DETAIL_HORIZONTAL_COMMENT_CARD = "appdetailhorizonalcommentcard";
        public static final String APP_INTRO_CARD = "detailappintrocard";
        public static final String CLICK_CARD = "detailclickcard";
        public static final String CONTENT_HEAD_CARD = "contentheadcard";
        public static final String DESC_CARD = "detaildesccard";
        public static final String DETAIL_CAMPAIGN_CARD = "detailcampaigncard";
        public static final String DETAIL_DATA_CARD = "appdetaildatacard";
        public static final String DETAIL_DISCLAIMER_CARD = "detaildisclaimercard";
        public static final String DETAIL_EXTEND_CARD = "detailextendcard";
        public static final String DETAIL_EXTEND_CARDV2 = "detailextendcardv2";
        public static final String DETAIL_FAIMLY_SHARING_CARD = "detailfamilysharecard";
        public static final String DETAIL_GRADE_CARD = "detailgradecard";
        public static final String DETAIL_HIDDEN_CARD = "detailhiddencard";
        public static final String DETAIL_HORIZON_FORUM_CARD = "appdetailhorizonalforumcard";
        public static final String DETAIL_HOT_VIDEO_CARD = "detailhotvideocard";
        public static final String DETAIL_NOTICE_CARD = "detailnoticecard";
        public static final String DETAIL_ORDER_PRISE_CARD = "detailorderprisecard";
        public static final String DETAIL_PERMISSION_CARD = "detailpermissioncard";
        public static final String DETAIL_POST_CARD = "detailpostcard";
        public static final String DETAIL_REPORT_CARD = "detailreportcard";
        public static final String DETAIL_SAFE_CARD = "appdetailsafecard";
        public static final String DETAIL_SCREEN_CARD_V2 = "detailscreencardv2";
        public static final String DETAIL_SERVICE_CARD = "appdetailservicecard";
        public static final String DETAIL_UPDATE_CARD = "detailupdatecard";
        public static final String DETAIL_UPDATE_INSTALLE_DCARD = "detailupdateinstalledcard";
        public static final String DETAIL_UPGRADEV2_CARD = "appdetailupgradecardv2";
        public static final String DETAIL_UPGRADE_CARD = "appdetailupgradecard";
        public static final String DETAIL_VANATTEND_CARD = "detailvanattendcard";
        public static final String DETAIL_WATCH_CARD = "detailwatchcard";
        public static final String EDITOR_RECOMMEND_CARD = "detaileditorrecommendcard";
        public static final String GAMER_DETAIL_DEV_WORD_CARD = "detaildevwordcard";
        public static final String GAME_DETAIL_APP_INFO_CARDV2 = "detailappinfocardv2";
        public static final String GAME_DETAIL_INTRO_CARD = "detailappintrocardv2";
        public static final String LABEL_CARD = "detaillabelcard";
        public static final String PRIZE_CARD = "detailprizecard";
        public static final String RESERVE_HIDDEN_CARD = "reservehiddencard";
        public static final String SCREEN_CARD = "detailscreencard";
        public static final String TEXT_LIST_CARD = "textlistcard";
    }

    /**
     * Has no guard against running twice, so each call registers the same keys again and builds a
     * new loader. It is called from DetailBaseDefine.initialize.
     */
    public static void init() {
        // Anything that asks ProtocolRegistry for this key gets DetailServicePermissionActivity,
        // so the key text must stay exactly as written.
        ProtocolRegistry.registerActivity("detail.service.permission.activity", DetailServicePermissionActivity.class);
        // Maps the key "gallery.activity" to BigPictureSaveGalleryActivity.
        ProtocolRegistry.registerActivity("gallery.activity", BigPictureSaveGalleryActivity.class);
        // AppAboutActivity and AppAboutFragment use two separate keys, one for activities and one
        // for fragments, so each can be looked up on its own.
        ProtocolRegistry.registerActivity("appabout_activity", AppAboutActivity.class);
        ProtocolRegistry.registerFragment("about.fragment", AppAboutFragment.class);
        // Hands the zoom loader singleton a fresh ZoomMediaLoaderImpl.
        ZoomMediaLoader.getInstance().init(new ZoomMediaLoaderImpl());
    }
}
