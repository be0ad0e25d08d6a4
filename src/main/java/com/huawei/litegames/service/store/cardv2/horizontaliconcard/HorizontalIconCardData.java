/*
 * Holds the fields of one horizontal icon card, decoded from the JSON keys named in the JsonPacked
 * annotations, plus adapt info that is parsed by hand from the nested "adaptInfo" object. The card
 * calls parseAdaptInfo before it reads getAdaptInfo. toCardBean copies the fields into a
 * distribution card bean that is used to launch the game.
 */
package com.huawei.litegames.service.store.cardv2.horizontaliconcard;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.tortetia.litegames.CardBeanUtils;
import com.huawei.flexiblelayout.json.JsonObj;

public class HorizontalIconCardData extends CardData {

    @JsonPacked("appId")
    private String appId;

    @JsonPacked("detailId")
    private String detailId;

    @JsonPacked("icon")
    private String iconUrl;

    @JsonPacked("layoutId")
    private String layoutId;

    @JsonPacked("layoutName")
    private String layoutName;

    @JsonPacked("name")
    private String cardName;

    @JsonPacked("packageName")
    private String packageName;

    @JsonPacked("sevenDaysOpenCount")
    private int sevenDaysOpenCount;

    @JsonPacked("tagName")
    private String tagName;

    public HorizontalIconCardData(String data) {
        super(data);
    }

    /**
     * Stays null until parseAdaptInfo finds an "adaptInfo" object. Callers treat null the same as
     * non-adapt type 0.
     */
    private AdaptInfo adaptInfo;

    /**
     * 解析 adaptInfo 数据
     */
    public void parseAdaptInfo() {
        // Returns early without touching adaptInfo when there is no raw JSON. When the JSON has no
        // "adaptInfo" object, any earlier value is kept as well.
        JsonObj jsonData = getData();
        if (jsonData == null) {
            return;
        }
        JsonObj adaptInfo = jsonData.optJsonObj("adaptInfo");
        if (adaptInfo != null) {
            AdaptInfo adapt = new AdaptInfo();
            adapt.setNonAdaptType(adaptInfo.optInt("nonAdaptType"));
            setAdaptInfo(adapt);
        }
    }

    public AdaptInfo getAdaptInfo() {
        return adaptInfo;
    }

    public BaseDistCardBean toCardBean() {
        // A result that is null or not a BaseDistCardBean fails the instanceof test, so a new
        // empty bean is used instead. Every card field is then written over whatever the utility
        // filled in.
        CardBean tempCard = CardBeanUtils.getCardBean(this, BaseDistCardBean.class);
        BaseDistCardBean targetCard =
                (tempCard instanceof BaseDistCardBean) ? (BaseDistCardBean) tempCard : new BaseDistCardBean();
        targetCard.setAppid_(appId);
        targetCard.setDetailId_(detailId);
        targetCard.setLayoutID(layoutId);
        targetCard.setLayoutName(layoutName);
        targetCard.setPackage_(packageName);
        targetCard.setIcon_(iconUrl);
        targetCard.setName_(cardName);
        targetCard.setTagName_(tagName);
        // Adapt fields are copied only when adapt info was parsed; otherwise the bean keeps its
        // own values for them.
        if (adaptInfo != null) {
            targetCard.setBtnDisable_(adaptInfo.getBtnDisable());
            targetCard.setNonAdaptType_(adaptInfo.getNonAdaptType());
        }
        return targetCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public int getSevenDaysOpenCount() {
        return sevenDaysOpenCount;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Carries the adapt flags for the card. A nonzero nonAdaptType makes the card show dimmed and
     * makes a tap show a toast instead of launching.
     */
    public static class AdaptInfo {
        private int nonAdaptType;
        private int btnDisable;

        public int getBtnDisable() {
            return btnDisable;
        }

        public int getNonAdaptType() {
            return nonAdaptType;
        }

        public void setNonAdaptType(int nonAdaptType) {
            this.nonAdaptType = nonAdaptType;
        }
    }

    public void setAdaptInfo(AdaptInfo adaptInfo) {
        this.adaptInfo = adaptInfo;
    }
}
