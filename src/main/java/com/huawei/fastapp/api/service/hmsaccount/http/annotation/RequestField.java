/*
 * Marks fields with an optional string value; runtime retention lets code read the mark and its
 * value through reflection.
 */
package com.huawei.fastapp.api.service.hmsaccount.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use by Account request fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RequestField {
    String value() default "";
}
