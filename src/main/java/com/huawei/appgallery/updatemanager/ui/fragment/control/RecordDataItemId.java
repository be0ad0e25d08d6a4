package com.huawei.appgallery.updatemanager.ui.fragment.control;

/**
 * 记录卡片id的接口
 */
public interface RecordDataItemId {
    /**
     * 预下载开关状态卡片的id
     */
    long PRE_DOWNLOAD_SWITCH_STATE_CARD_ID = -5L;

    /**
     * 升级记录卡片的id
     */
    long UPDATE_RECORD_CARD_ID = -2L;

    /**
     * 升级记录标题的id
     */
    long UPDATE_RECORD_TITLE_CARD_ID = -1L;

    /**
     * 忽略升级记录卡片id
     */
    long IGNORE_UPDATE_RECORD_CARD_ID = -4L;

    /**
     * 忽略升级记录标题id
     */
    long IGNORE_UPDATE_TITLE_CARD_ID = -3L;

    /**
     * 非推荐升级记录标题id
     */
    long NOT_RECOMMEND_UPDATE_TITLE_CARD_ID = -6L;

    /**
     * 非推荐升级记录卡片id
     */
    long NOT_RECOMMEND_UPDATE_CARD_ID = -7L;

    /**
     * 全部取消忽略按钮的id
     */
    long ALL_CANCEL_IGNORE_CARD_BUTTON_ID = -8L;

    /**
     * 空白卡片id
     */
    long NO_DATA_CARD_ID = -9L;
}
