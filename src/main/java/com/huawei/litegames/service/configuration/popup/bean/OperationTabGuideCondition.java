/*
 * Holds one trigger condition for a tab guide: a guide code, plus an int operator that is paired
 * with a numerical value to form a comparison. The three int fields are marked
 * @NetworkTransmission. The trigger flag has no such mark and changes only through setTrigger.
 */
package com.huawei.litegames.service.configuration.popup.bean;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.jsonkit.api.annotation.NetworkTransmission;

/**
 * 运营Tab引导触发条件
 */
public class OperationTabGuideCondition extends JsonBean {

    /**
     * 引导编码
     */
    @NetworkTransmission
    private int guideCode;
    /**
     * 是否触发，服务端不下发，客户端处理
     */
    private boolean isTrigger;
    /**
     * 与operator一起构成判断条件的数值
     */
    @NetworkTransmission
    private int numericalValue;
    /**
     * 比较操作符
     */
    @NetworkTransmission
    private int operator;

    public int getGuideCode() {
        return guideCode;
    }

    public int getNumericalValue() {
        return numericalValue;
    }

    public int getOperator() {
        return operator;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setGuideCode(int guideCode) {
        this.guideCode = guideCode;
    }

    public void setNumericalValue(int numericalValue) {
        this.numericalValue = numericalValue;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    /**
     * The flag starts false. Nothing in this class evaluates operator against numericalValue to
     * set it.
     */
    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }
}
