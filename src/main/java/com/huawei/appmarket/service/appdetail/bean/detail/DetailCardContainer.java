/*
 * Collects the string identifiers of the detail-page card types as constants, reached through the
 * nested CardTypeNames interface as DetailCardContainer.CardTypeNames.X.
 */
package com.huawei.appmarket.service.appdetail.bean.detail;

public interface DetailCardContainer {

    public interface CardTypeNames {
        public static final String APP_INFO_CARD = "detailappinfocard";
        public static final String APP_INTRO_CARD = "detailappintrocard";
        public static final String CLICK_CARD = "detailclickcard";
        public static final String EDITOR_RECOMMEND_CARD = "detaileditorrecommendcard";
        public static final String GRADE_CARD = "detailgradecard";
        public static final String HEAD_CARD = "detailheadcard";
        public static final String HIDDEN_CARD = "detailhiddencard";
        public static final String PERMISSION_CARD = "detailpermissioncard";
        public static final String PRIZE_CARD = "detailprizecard";
        public static final String SCREEN_CARD = "detailscreencard";
        /**
         * This is the only name here without the "detail" prefix.
         */
        public static final String TEXT_LIST_CARD = "textlistcard";
    }
}
