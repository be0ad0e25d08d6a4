/*
 * Tags which field of a QuickCardValue holds the payload.
 */
package com.huawei.quickcard.framework.value;

/**
 * 数据类型
 *
 */
public enum ValueType {
    BOOL,
    NUMBER,
    DP,
    PERCENT,
    STRING,
    OBJECT,
    JSON_OBJECT,
    JSON_ARRAY,
    EXPRESSION,
}
