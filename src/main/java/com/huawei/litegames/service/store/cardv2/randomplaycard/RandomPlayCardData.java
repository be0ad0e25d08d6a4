/*
 * Card data holding the detail id, layout id and layout name that the card copies into the bean it
 * dispatches on click. The fields are filled from the JSON keys named in the annotations and stay
 * null unless the codec sets them.
 */
package com.huawei.litegames.service.store.cardv2.randomplaycard;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 应用市场随机畅玩卡片V2的CardData。
 *
 */

public class RandomPlayCardData extends CardData {

    @JsonPacked("detailId")
    private String detailId;

    @JsonPacked("layoutId")
    private String layoutId;

    @JsonPacked("layoutName")
    private String layoutName;

    /**
     * Passes the raw card JSON to CardData, which owns parsing.
     */
    public RandomPlayCardData(String cardJson) {
        super(cardJson);
    }

    public String getDetailId() {
        return detailId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }
}
