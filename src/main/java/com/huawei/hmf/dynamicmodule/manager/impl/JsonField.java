package com.huawei.hmf.dynamicmodule.manager.impl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation which indicate a field can generate json data.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {

    /**
     * An empty value makes the Java field name the JSON key.
     */
    String value() default "";
}
