/*
 * Card data holding the detail id, layout id and layout name that the card uses for click reports
 * and exposure. They are filled from the annotated JSON keys and stay null unless the codec sets
 * them.
 */
package com.huawei.litegames.service.store.cardv2.stackcard;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

/**
 * 应用市场原子服务入桌卡片V2的CardData。
 *
 */

public class AtomicServiceStackCardData extends CardData {

    @JsonPacked("detailId")
    private String detailId;

    @JsonPacked("layoutId")
    private String layoutId;

    @JsonPacked("layoutName")
    private String layoutName;

    /**
     * Hands the raw card JSON to CardData, which does the parsing.
     */
    public AtomicServiceStackCardData(String cardJson) {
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
