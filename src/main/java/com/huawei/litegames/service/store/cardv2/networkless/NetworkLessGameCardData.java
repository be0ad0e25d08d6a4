/*
 * Bound data for NetworkLessGameCard: the JSON fields "layoutName" and "list" are unpacked into a
 * layout name and the list of cloud card data, which setData passes to NetworkLessDataManager.
 */
package com.huawei.litegames.service.store.cardv2.networkless;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.tortetia.litegames.CloudCardData;

import java.util.List;

public class NetworkLessGameCardData extends CardData {
    public NetworkLessGameCardData(String key) {
        super(key);
    }

    @JsonPacked("layoutName")
    private String layoutName;

    @JsonPacked("list")
    private List<CloudCardData> cardList;

    public String getLayoutName() {
        return layoutName;
    }

    public List<CloudCardData> getCardList() {
        return cardList;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setCardList(List<CloudCardData> cardList) {
        this.cardList = cardList;
    }
}
