package com.huawei.appgallery.foundation.ui.framework.dispatcher;

/**
 * No constant uses the values 4 or 6.
 */
public interface CardEventType {
	// view detail event
	int VIEW_DETAIL = 0;
	// comment app
	int APPZONE_COMMENT_APP = 1;
	// approve app
	int APPZONE_APPROVE_APP = 2;
	// reply app
	int APPZONE_REPLY_APP = 3;
	// select trace
	int APPZONE_SELECT_TRACE = 5;
	// click hot search word
	int SEARCH_HOTWORD = 7;
	// add wish in wish list
	int WISH_ADD = 8;
	// view more
	int VIEW_MORE = 9;
	// empty wish list card, add wish manully
	int WISH_EMPTY_ADD = 10;
	int REFRESH_PAGE = 11;
	int WISH_EMPTY_GO_WEB = 12;
	// 点击三方卡片下载按钮
	int DOWNLOAD_CLICK = 13;
	// 点击惠选卡片, 触发检测
	int CHECK_TRIGGER = 14;
	// 点击惠选卡片， 勾选规则
	int VISIT_RECORD_SELECT = 15;


}
