/*
 * Card data for the frame card: it holds the page id read from the JSON field pageId and gives a
 * reuse identifier built from the instance's hashCode.
 */
package com.huawei.page.frame;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;

public class FrameData extends CardData {

    /**
     * id of the page shown in the frame
     */
    @JsonPacked("pageId")
    private String pageId;

    public FrameData(String type) {
        super(type);
    }

    String getPageId() {
        return pageId;
    }

    @Override
    public String getReuseIdentifier() {
        return String.valueOf(hashCode());
    }
}
