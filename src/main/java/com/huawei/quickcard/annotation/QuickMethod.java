package com.huawei.quickcard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark QuickApp callable methods
 *
 */
@Inherited
@Retention (RetentionPolicy.RUNTIME)
@Target (ElementType.METHOD)
public @interface QuickMethod {
}
