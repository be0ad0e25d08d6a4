package com.huawei.appmarket.service.store.awk.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;

/**
 * 安全应用卡片：一个经过安全检测的应用。
 * The big-card fields below are filled from the server's JSON (the trailing underscore marks a
 * server field) and read by the picture and video cards.
 */
public class SafeAppCardBean extends NormalCardBean {
    private static final long serialVersionUID = 673080499897731773L;

    /**
     * Service provider code of the video; the cards hand it to VideoUtil.getSpId.
     */
    public String sp_;

    private String searchBigCardUrl_;

    private String searchBigCardSecUrl_;

    private String searchBigCardThdUrl_;

    private String videoId_;

    private String videoPosition_;

    private String logId_;

    private String activeDescription_;

    private String cardDeepLink_;

    /**
     * First picture of the big card; the video cards play it as the video's URL.
     */
    public String getSearchBigCardUrl_() {
        return searchBigCardUrl_;
    }

    /**
     * Second picture of the big card; the video cards show it as the cover.
     */
    public String getSearchBigCardSecUrl_() {
        return searchBigCardSecUrl_;
    }

    public String getSearchBigCardThdUrl_() {
        return searchBigCardThdUrl_;
    }

    public String getVideoId_() {
        return videoId_;
    }

    public String getVideoPosition_() {
        return videoPosition_;
    }

    public String getLogId_() {
        return logId_;
    }

    public String getActiveDescription_() {
        return activeDescription_;
    }

    public String getCardDeepLink_() {
        return cardDeepLink_;
    }
}
