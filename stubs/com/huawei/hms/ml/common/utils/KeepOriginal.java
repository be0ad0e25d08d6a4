// Stand-in for the HMS ML SDK's KeepOriginal: marks fields and methods whose names must stay as
// written (JSON keys, reflection), so shrinking keeps them.
package com.huawei.hms.ml.common.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface KeepOriginal {
}
