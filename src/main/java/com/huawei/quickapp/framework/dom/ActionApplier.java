package com.huawei.quickapp.framework.dom;

/**
 * Has no fields or methods, so an instance carries no state or behavior.
 */
public class ActionApplier {
}
