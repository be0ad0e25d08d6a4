/*
 * Search-result card bean built on OrderAppCardBean that adds a forward id and a result position;
 * the position field is accessed through getResPosition and setResPosition.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.gamereserve.bean.OrderAppCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class QuickSearchAppCardBean extends OrderAppCardBean {
    /**
     * 搜索跳转标识
     */
    @NetworkTransmission
    private String searchForwardId;

    /**
     * 搜索结果的位置信息
     */
    @NetworkTransmission
    private int position;

    public int getResPosition() {
        return position;
    }

    public void setResPosition(int position) {
        this.position = position;
    }

    public String getSearchForwardId() {
        return searchForwardId;
    }

    public void setSearchForwardId(String searchForwardId) {
        this.searchForwardId = searchForwardId;
    }

    @Override
    public String getCardId() {
        // Appends "#" and the ctype to the parent id, e.g. parent id abc with ctype 3 gives abc#3,
        // so beans differing only in ctype get distinct card ids.
        return super.getCardId() + "#" + getCtype_();
    }

    @Override
    public boolean filter(int code) {
        return false;
    }
}
