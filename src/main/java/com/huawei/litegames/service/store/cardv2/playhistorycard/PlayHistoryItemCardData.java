/*
 * Holds one play-history entry as parsed from its JSON and converts it into a BaseDistCardBean for
 * click handling and dimming. The annotated fields are filled from the entry's JSON keys. layoutId
 * and adaptInfo are filled later by bindLayoutData, from the surrounding node group and the raw
 * JSON. toBaseDistCardBean reads adaptInfo, so bindLayoutData has to run first for the adapt
 * values to reach the bean.
 */
package com.huawei.litegames.service.store.cardv2.playhistorycard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.json.JsonObj;
import com.tortetia.litegames.CardBeanUtils;

public class PlayHistoryItemCardData extends CardData {

    @JsonPacked("icon")
    private String icon;
    @JsonPacked("name")
    private String name;
    @JsonPacked("appId")
    private String appId;
    @JsonPacked("packageName")
    private String packageName;
    @JsonPacked("tagName")
    private String tagName;
    @JsonPacked("memo")
    private String memo;
    @JsonPacked("btnDisable")
    private int btnDisable;
    @JsonPacked("lastPlayTime")
    private long lastPlayTime;
    @JsonPacked("detailId")
    private String detailId;
    @JsonPacked("layoutName")
    private String layoutName;

    /**
     * Not bound from JSON; set from the node group's JSON in bindLayoutData.
     */
    private String layoutId;

    /**
     * Null until bindLayoutData finds an "adaptInfo" object. Once set, it is not cleared by a
     * later bind whose JSON lacks that object.
     */
    private AdaptInfo adaptInfo;

    public PlayHistoryItemCardData(String json) {
        super(json);
    }

    public void bindLayoutData(FLCardDataGroup nodeGroup) {
        // A null node group, or one without JSON, leaves layoutId as it was.
        if (nodeGroup != null) {
            if (nodeGroup.getJsonData() != null) {
                setLayoutId(nodeGroup.getJsonData().optString("layoutId"));
            }
        }
        JsonObj data = getData();
        if (data == null) {
            return;
        }
        // Both adapt values come from the nested "adaptInfo" object of this entry's raw JSON.
        JsonObj adaptInfoJson = data.optJsonObj("adaptInfo");
        if (adaptInfoJson != null) {
            AdaptInfo adaptInfo = new AdaptInfo();
            adaptInfo.setBtnDisable(adaptInfoJson.optInt("btnDisable"));
            adaptInfo.setNonAdaptType(adaptInfoJson.optInt("nonAdaptType"));
            setAdaptInfo(adaptInfo);
        }
    }

    public String getIconUrl() {
        return icon;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public String getName() {
        return name;
    }

    public void setAdaptInfo(AdaptInfo adaptInfo) {
        this.adaptInfo = adaptInfo;
    }

    public AdaptInfo getAdaptInfo() {
        return adaptInfo;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Returns null when CardBeanUtils does not produce a BaseDistCardBean. App id, package, tag
     * and memo are copied each time. The adapt values are copied only when adaptInfo is set;
     * otherwise the bean keeps whatever CardBeanUtils gave it.
     */
    public BaseDistCardBean toBaseDistCardBean() {
        CardBean ofBean = CardBeanUtils.getCardBean(this, BaseDistCardBean.class);
        if (!(ofBean instanceof BaseDistCardBean)) {
            return null;
        }
        BaseDistCardBean distCardBean = (BaseDistCardBean) ofBean;
        distCardBean.setAppid_(appId);
        distCardBean.setPackage_(packageName);
        distCardBean.setTagName_(tagName);
        distCardBean.setMemo_(memo);

        if (adaptInfo != null) {
            distCardBean.setBtnDisable_(adaptInfo.getBtnDisable());
            distCardBean.setNonAdaptType_(adaptInfo.getNonAdaptType());
        }
        return distCardBean;
    }

    /**
     * Holder for the two adapt values; the item card treats nonAdaptType 0 as adapted and any
     * other value as restricted.
     */
    public static class AdaptInfo {
        private int btnDisable;
        private int nonAdaptType;

        public int getBtnDisable() {
            return btnDisable;
        }

        public int getNonAdaptType() {
            return nonAdaptType;
        }

        public void setBtnDisable(int btnDisable) {
            this.btnDisable = btnDisable;
        }

        public void setNonAdaptType(int nonAdaptType) {
            this.nonAdaptType = nonAdaptType;
        }
    }
}
