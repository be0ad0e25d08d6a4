package com.huawei.litegames.service.myapp.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * pinOnTop travels over the network. selectState is not annotated and exists only on the client.
 */
public class MyAppListCardBean extends NormalCardBean {
    public static final int NOT_TOP_STATE = 0;
    public static final int ON_TOP_STATE = 1;
    public static final int SELECTED_STATE = 1;
    public static final int UNSELECTED_STATE = 0;
    private static final long serialVersionUID = 2008045213935203988L;
    @NetworkTransmission
    private int pinOnTop = 0;
    private int selectState;

    /**
     * Delegates to the superclass, so pin and selection state never affect equality or hashing.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int getPinOnTop() {
        return this.pinOnTop;
    }

    public int getSelectState() {
        return this.selectState;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Only the value 1 counts as pinned.
     */
    public boolean isPinOnTop() {
        return this.pinOnTop == 1;
    }

    public boolean isSelectState() {
        return this.selectState == 1;
    }

    public void setPinOnTop(int pinOnTop) {
        this.pinOnTop = pinOnTop;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
