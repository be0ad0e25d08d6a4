/*
 * Runtime-retained method annotation that carries a single name string.
 */
package com.huawei.quickapp.framework.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface QAComponentProp {
    String name();
}
