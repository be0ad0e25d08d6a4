/*
 * Item bean for one entry of the platform card. It adds a seven-day open count and a sort index
 * from the network, plus two local flags, isLeft and isMiddle. The flags are not marked for
 * transmission; they are set through setters, and PlatformCardV2 reads them to choose which of its
 * three layouts to apply. equals and hashCode defer to NormalCardBean.
 */
package com.huawei.litegames.service.store.bean;

import com.huawei.appgallery.foundation.card.base.normal.bean.NormalCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class PlatformItemBeanV2 extends NormalCardBean {

    private static final long serialVersionUID = 8383746261355796113L;
    /**
     * 七日打开人数
     */
    @NetworkTransmission
    private int sevenDaysOpenCount;

    /**
     * 排序。
     */
    @NetworkTransmission
    private int sortIndex = 1;

    /**
     * When both flags are set, PlatformCardV2 treats the item as the middle one; when neither is
     * set, it treats it as the right one.
     */
    private boolean isLeft;

    private boolean isMiddle;

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int getSevenDaysOpenCount() {
        return this.sevenDaysOpenCount;
    }

    /**
     * Gives 1 until setSortIndex or decoding assigns another value, because the field is
     * initialised to 1.
     */
    public int getSortIndex() {
        return this.sortIndex;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isLeft() {
        return this.isLeft;
    }

    public boolean isMiddle() {
        return this.isMiddle;
    }

    public void setLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public void setMiddle(boolean isMiddle) {
        this.isMiddle = isMiddle;
    }

    public void setSevenDaysOpenCount(int sevenDaysOpenCount) {
        this.sevenDaysOpenCount = sevenDaysOpenCount;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
