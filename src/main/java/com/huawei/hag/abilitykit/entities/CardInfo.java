/*
 * Card options sent in an ability query: card type, how many cards to show, card size and
 * operation type.
 */
package com.huawei.hag.abilitykit.entities;

/**
 * 查询能力请求中的CardInfo字段
 */
public class CardInfo {
    private String type;

    // 显示卡片个数
    private String limit;

    // 卡片的尺寸规格，值包括1*2、2*2、2*4、4*4。
    private String dimension;
    private String operType;
    /**
     * Returns the dimension field; this accessor and the ones for limit and type are named
     * differently from the fields they touch.
     */
    public String getAbilityDimension() {
        return this.dimension;
    }

    public String getAbilityNum() {
        return this.limit;
    }

    /**
     * Reads the type field; the accessor is spelled Crad as it stands.
     */
    public String getCradType() {
        return this.type;
    }

    public String getOperType() {
        return this.operType;
    }

    public void setAbilityDimension(String abilityDimension) {
        this.dimension = abilityDimension;
    }

    public void setAbilityNum(String abilityNum) {
        this.limit = abilityNum;
    }

    public void setCradType(String cradType) {
        this.type = cradType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }
}
