/*
 * Holds a TabItem node's JSON fields: the default tab index and the interaction type, which
 * TabItemCard may overwrite with a parent's override before creating its subscriber.
 */
package com.huawei.page.tabitem;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class TabItemData extends FLNodeData {

    @JsonPacked("defaultItem")
    private int defaultItem;

    @JsonPacked("interactionType")
    private String interactionType;

    public TabItemData(String text) {
        super(text);
    }

    /**
     * Package-private and read by TabItemCard; it is 0 when the JSON gives no value.
     */
    int getDefaultItem() {
        return defaultItem;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(String interactionType) {
        this.interactionType = interactionType;
    }
}
