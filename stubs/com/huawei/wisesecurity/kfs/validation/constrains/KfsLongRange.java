// Stand-in for the security kit's (KFS) KfsLongRange: a long lies in [min, max].
package com.huawei.wisesecurity.kfs.validation.constrains;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KfsConstraint
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KfsLongRange {
    long min() default Long.MIN_VALUE;

    long max() default Long.MAX_VALUE;
}
