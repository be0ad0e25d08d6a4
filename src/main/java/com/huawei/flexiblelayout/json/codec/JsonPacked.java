package com.huawei.flexiblelayout.json.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attach the JSON field name to a class member.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonPacked {
    /**
     * When left empty, the field's own name becomes the JSON key.
     */
    String value() default "";
}
