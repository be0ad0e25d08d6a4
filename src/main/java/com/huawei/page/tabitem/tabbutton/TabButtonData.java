/*
 * Data for one tab button, mapped from the JSON keys icon, name, normalStyle and selectedStyle; of
 * these, TabButton reads only the name.
 */
package com.huawei.page.tabitem.tabbutton;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class TabButtonData extends CardData {

    @JsonPacked("icon")
    private String iconUrl;

    @JsonPacked("name")
    private String buttonName;

    @JsonPacked("normalStyle")
    private String normalStyle;

    @JsonPacked("selectedStyle")
    private String selectedStyle;


    public TabButtonData(String text) {
        super(text);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getButtonName() {
        return buttonName;
    }


    public String getNormalStyle() {
        return normalStyle;
    }

    public String getSelectedStyle() {
        return selectedStyle;
    }
}
