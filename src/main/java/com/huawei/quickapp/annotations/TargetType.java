/*
 * Lists the four kinds of target that the binding annotations can name.
 */
package com.huawei.quickapp.annotations;

public enum TargetType {
    /**
     * QAComponent
     */
    COMPONENT,

    /**
     * QAModule
     */
    MODULE,

    /**
     * QARegistry
     */
    REGISTRY,

    /**
     * DEFAULT
     */
    DEFAULT;
}
