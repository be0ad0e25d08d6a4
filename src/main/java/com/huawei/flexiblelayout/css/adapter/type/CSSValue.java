package com.huawei.flexiblelayout.css.adapter.type;

/**
 * A decoded CSS property value. Each kind of value reads its raw data in its own way.
 */
public abstract class CSSValue {
}
