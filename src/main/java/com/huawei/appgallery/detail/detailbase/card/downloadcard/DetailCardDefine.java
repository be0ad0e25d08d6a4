/*
 * Holds two groups of constants for detail-page cards: integer type codes in CardType and string
 * names in CardName. The interface declares no methods, so code uses it only by reading these
 * static final values. Java inlines these compile-time constants into any class that refers to
 * them.
 */
package com.huawei.appgallery.detail.detailbase.card.downloadcard;

public interface DetailCardDefine {

	/**
	 * Integer codes, each value distinct, so an equality check on a code selects exactly one card
	 * kind.
	 */
	public static interface CardType {
		public static final int DETAIL_HEAD_CARD 				= 300;
		public static final int DETAIL_SCREEN_CARD 				= 301;
		/**
		 * 3011 sits outside the 300–320 run, so any check that treats card types as the range 300
		 * to 320 would leave this one out.
		 */
		public static final int DETAIL_SCREEN_CARD_HORIZENTAL 	= 3011;
		public static final int DETAIL_APP_INFO_CARD			= 302;
		public static final int DETAIL_DESC_CARD 				= 303;
		public static final int DETAIL_RECOMMEND_CARD 			= 304;
		public static final int DETAIL_DOWNLOAD_CARD 			= 305;
		public static final int DETAIL_COMMENT_CARD 			= 306;
		
		public static final int DETAIL_HIDDEN_CARD 				= 307;
		
		public static final int DETAIL_LABEL_CARD 				= 308;
		public static final int DETAIL_CLICK_CARD 				= 309;
		public static final int DETAIL_TEXT_LIST_CARF 			= 310;
		public static final int DETAIL_HORIZON_CARD 			= 311;
		public static final int DETAIL_CAMPAIGN_CARD 			= 312;
		public static final int DETAIL_RESERVE_HIDDEN_CARD 		= 313;
		public static final int DETAIL_HORIZON_DL_CARD 			= 314;
		public static final int DETAIL_HORIZON_DL_CARD_V2 		= 315;

        /**
         * Declared ahead of DETAIL_NOTICE_CARD although its value is larger; only the values carry
         * meaning, not the order of declaration.
         */
        public static final int DETAIL_HORIZON_MATERIAL__RELATED_CARD 	= 318;
        public static final int DETAIL_NOTICE_CARD 			    = 317;

        public static final int DETAIL_HORIZONTAL_PRODUCTS_CARD 	        = 319;
        public static final int DETAIL_HORIZONTAL_COURSE_CARD 	            = 320;
	}
	
	
	/**
	 * String names given as plain literals, so a match needs the exact text, case included.
	 */
	public static interface CardName {

		public static final String HEAD_CARD			= "detailheadcard";
		public static final String SCREEN_CARD			= "detailscreencard";
		/**
		 * Unlike the other names, this value has an uppercase suffix, so a lookup that lower-cases
		 * its input would not match it.
		 */
		public static final String SCREEN_CARD_HORIZENTAL			= "detailscreencard_HORIZENTAL";
		public static final String APPINFO_CARD			= "detailappinfocard";
		public static final String APP_INTRO_CARD		= "detailappintrocard";
		public static final String DESC_CARD			= "detaildesccard";
		public static final String DWONLOAD_CARD		= "detaildownloadcard";
		public static final String COMMENT_CARD			= "detailcommentcard";
		public static final String HIDDEN_CARD			= "detailhiddencard";

		public static final String LABEL_CARD			= "detaillabelcard";
		public static final String CLICK_CARD			= "detailclickcard";
		public static final String TEXT_LIST_CARD		= "textlistcard";
		public static final String DETAIL_WATCH_CARD	= "detailwatchcard";
        
		public static final String DETAIL_PERMISSION_CARD	= "detailpermissioncard";
		
		public static final String DETAIL_REPORT_CARD		= "detailreportcard";
		public static final String DETAIL_VANATTEND_CARD	= "detailvanattendcard";
		public static final String DETAIL_GRADE_CARD		= "detailgradecard";
		
		public static final String DETAIL_CAMPAIGN_CARD		= "detailcampaigncard";
		public static final String RESERVE_HIDDEN_CARD		= "reservehiddencard";
		public static final String PRIZE_CARD				= "detailprizecard";
		
		public static final String DETAIL_FAIMLY_SHARING_CARD = "detailfamilysharecard";

		public static final String EDITOR_RECOMMEND_CARD	= "detaileditorrecommendcard";

		public static final String DETAIL_NOTICE_CARD	= "detailnoticecard";

		/**
		 * Its value differs from every other name in this group.
		 */
		public static final String ALL_CARD	= "detailallcard";
	}
	
	
}
