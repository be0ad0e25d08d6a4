/*
 * Holds the fields of one image-text tile, decoded from the JSON keys named in the JsonPacked
 * annotations, plus layout and adapt info that parseAdaptInfo reads by hand. The card calls
 * parseAdaptInfo at the start of every bind. getLayoutId, getLayoutName and getAdaptInfo reflect
 * the raw JSON only after that call.
 */
package com.huawei.litegames.service.store.cardv2.imagetextcard;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.huawei.flexiblelayout.json.JsonObj;

public class ImageTextCardData extends CardData {

    @JsonPacked("memo")
    private String memo;

    /**
     * Has no JsonPacked key, so it is filled only by parseAdaptInfo from "layoutId".
     */
    private String layoutId;

    @JsonPacked("layoutName")
    private String layoutName;

    @JsonPacked("appId")
    private String appId;

    @JsonPacked("detailId")
    private String detailId;

    @JsonPacked("name")
    private String appName;

    @JsonPacked("icon")
    private String iconUrl;

    @JsonPacked("packageName")
    private String packageName;

    @JsonPacked("tagName")
    private String tagName;

    @JsonPacked("weekOpenCount")
    private int weekOpenCount;

    @JsonPacked("sevenDaysOpenCount")
    private int sevenDaysOpenCount;

    /**
     * Null until parseAdaptInfo finds an "adaptInfo" object. The card treats null as adapted, so
     * the tile is neither dimmed nor blocked.
     */
    private ImageTextCardData.AdaptInfo adaptInfo;

    public ImageTextCardData(String data) {
        super(data);
    }

    public void parseAdaptInfo() {
        // With no raw JSON, nothing changes and the method returns.
        JsonObj jsonData = getData();
        if (jsonData == null) {
            return;
        }
        // Overwrites the decoded layout name and sets the layout id from the raw JSON, both before
        // the adapt info is read.
        layoutName = jsonData.optString("layoutName");
        layoutId = jsonData.optString("layoutId");
        JsonObj adaptInfo = jsonData.optJsonObj("adaptInfo");
        // Without an "adaptInfo" object, any earlier adapt info stays in place.
        if (adaptInfo != null) {
            AdaptInfo adapt = new AdaptInfo();
            adapt.setBtnDisable(adaptInfo.optInt("btnDisable"));
            adapt.setNonAdaptDesc(adaptInfo.optString("nonAdaptDesc"));
            adapt.setNonAdaptIcon(adaptInfo.optString("nonAdaptIcon"));
            adapt.setNonAdaptType(adaptInfo.optInt("nonAdaptType"));
            setAdaptInfo(adapt);
        }
    }

    public ImageTextCardData.AdaptInfo getAdaptInfo() {
        return adaptInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setAdaptInfo(ImageTextCardData.AdaptInfo adaptInfo) {
        this.adaptInfo = adaptInfo;
    }

    /**
     * Mirrors the nested "adaptInfo" object. The card reads only nonAdaptType, where a nonzero
     * value dims the tile and turns a tap into a toast.
     */
    public static class AdaptInfo {

        private int btnDisable;
        private String nonAdaptDesc;
        private String nonAdaptIcon;
        private int nonAdaptType;

        public int getNonAdaptType() {
            return nonAdaptType;
        }

        public void setBtnDisable(int btnDisable) {
            this.btnDisable = btnDisable;
        }

        public void setNonAdaptDesc(String nonAdaptDesc) {
            this.nonAdaptDesc = nonAdaptDesc;
        }

        public void setNonAdaptIcon(String nonAdaptIcon) {
            this.nonAdaptIcon = nonAdaptIcon;
        }

        public void setNonAdaptType(int nonAdaptType) {
            this.nonAdaptType = nonAdaptType;
        }
    }
}
