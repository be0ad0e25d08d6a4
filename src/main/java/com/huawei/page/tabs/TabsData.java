/*
 * Holds a Tabs node's JSON fields: orientation, default tab index and interaction type, whose
 * initial values are "vertical", 0 and "messagechannel".
 */
package com.huawei.page.tabs;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class TabsData extends FLNodeData {

    // vertical or horizontal
    @JsonPacked("orientation")
    private String orientation = "vertical";

    @JsonPacked("defaultItem")
    private int defaultItem;

    @JsonPacked("interactionType")
    private String interactionType = "messagechannel";

    public TabsData(String text) {
        super(text);
    }

    public int getDefaultItem() {
        return defaultItem;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public String getOrientation() {
        return orientation;
    }

    @Override
    public String getReuseIdentifier() {
        // Orientation is part of the reuse key, for example "…@orientation=horizontal", because
        // TabsCard fixes its layout rules per orientation at build time.
        return super.getReuseIdentifier() + "@orientation=" + this.orientation;
    }
}
