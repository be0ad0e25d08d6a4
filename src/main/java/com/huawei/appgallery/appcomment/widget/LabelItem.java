/*
 * Builds a TabInfoHolder from a label name and a card id through its setters.
 */
package com.huawei.appgallery.appcomment.widget;

import com.tortetia.litegames.TabInfoHolder;

public class LabelItem extends TabInfoHolder {

    public LabelItem(String labelName, String labelCardId) {
        setLabel(labelName);
        setCardId(labelCardId);
    }
}
