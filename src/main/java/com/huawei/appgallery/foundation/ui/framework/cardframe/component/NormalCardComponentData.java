/*
 * Data for a normal card component that carries two integer display settings. Both are marked with
 * @NetworkTransmission for the jsonkit serializer and hold -1 until a parsed value or a setter
 * replaces them.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.component;

import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IComponentData;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class NormalCardComponentData extends IComponentData {

    @NetworkTransmission
    private int customDisplayField = -1;

    @NetworkTransmission
    private int customDisplayField1 = -1;

    public int getCustomDisplayField() {
        return this.customDisplayField;
    }

    public int getCustomDisplayField1() {
        return this.customDisplayField1;
    }

    public void setCustomDisplayField(int customDisplayField) {
        this.customDisplayField = customDisplayField;
    }

    public void setCustomDisplayField1(int customDisplayField1) {
        this.customDisplayField1 = customDisplayField1;
    }
}
