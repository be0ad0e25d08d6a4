/*
 * Describes one tab guide: its list of trigger conditions, an icon code, and an int code for the
 * effect after it triggers. The icon code has the same name and type as the one in
 * OperationTabIconInfo, but this class makes no link between them.
 */
package com.huawei.litegames.service.configuration.popup.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

import java.util.List;

/**
 * 运营Tab引导信息
 */
public class OperationTabGuideInfo extends JsonBean {

    /**
     * 引导触发条件列表
     */
    @NetworkTransmission
    private List<OperationTabGuideCondition> guideConditionList;
    /**
     * 图标编码
     */
    @NetworkTransmission
    private int iconCode;
    /**
     * 触发后效果
     */
    @NetworkTransmission
    private int triggerEffect;

    /**
     * Returns the stored list itself, which is null until it is set, so check for null before
     * iterating.
     */
    public List<OperationTabGuideCondition> getGuideConditionList() {
        return guideConditionList;
    }

    public int getIconCode() {
        return iconCode;
    }

    public int getTriggerEffect() {
        return triggerEffect;
    }

    public void setGuideConditionList(List<OperationTabGuideCondition> guideConditionList) {
        this.guideConditionList = guideConditionList;
    }

    public void setIconCode(int iconCode) {
        this.iconCode = iconCode;
    }

    public void setTriggerEffect(int triggerEffect) {
        this.triggerEffect = triggerEffect;
    }
}
