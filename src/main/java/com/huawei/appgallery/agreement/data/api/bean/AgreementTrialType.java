/*
 * Enum with a single constant, TRIAL, and no fields or methods.
 */
package com.huawei.appgallery.agreement.data.api.bean;

public enum AgreementTrialType {
    TRIAL
}
