// Stand-in for the security kit's (KFS) KfsIntegerRange: an int lies in [min, max].
package com.huawei.wisesecurity.kfs.validation.constrains;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KfsConstraint
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KfsIntegerRange {
    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;
}
