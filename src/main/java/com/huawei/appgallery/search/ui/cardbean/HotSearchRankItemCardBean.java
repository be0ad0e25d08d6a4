/*
 * Data holder for one entry of a hot-search ranking, adding to BaseDistCardBean a rank index, a
 * rank movement, a label type and name, a brief description and a fast-app icon URL.
 * HotSearchRankCardV2Data.parseItems fills it through the setters. HotSearchRankItemCard reads the
 * index, name, label type and movement to draw one ranking slot.
 */
package com.huawei.appgallery.search.ui.cardbean;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

public class HotSearchRankItemCardBean extends BaseDistCardBean {
    private static final long serialVersionUID = 7450872652964673903L;

    /**
     * 标签图标类型
     */
    @NetworkTransmission
    private int labelType;

    /**
     * 标签名称
     */
    @NetworkTransmission
    private String labelName;

    /**
     * 应用描述信息
     */
    @NetworkTransmission
    private String briefDes;

    /**
     * 应用图标
     */
    @NetworkTransmission
    private String fastAppIcon;

    /**
     * appSort:
     * 0—无变化
     * 1—上升
     * -1—下降
     */
    @NetworkTransmission
    private int appSort;

    /**
     * 排行信息
     */
    @NetworkTransmission
    private int index;

    public String getLabelName() {
        return this.labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getBriefDes() {
        return this.briefDes;
    }

    public void setBriefDes(String briefDes) {
        this.briefDes = briefDes;
    }

    public String getFastAppIcon() {
        return this.fastAppIcon;
    }

    public void setFastAppIcon(String fastAppIcon) {
        this.fastAppIcon = fastAppIcon;
    }

    /**
     * HotSearchRankItemCard draws a sort icon only for 0, 1 and -1; any other value leaves the
     * icon view's current image in place.
     */
    public int getAppSort() {
        return this.appSort;
    }

    public void setAppSort(int appSort) {
        this.appSort = appSort;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Types 1, 2 and 3 show a label icon in HotSearchRankItemCard; any other value hides it,
     * including the 0 that parseItems stores when the key is missing.
     */
    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }
}
