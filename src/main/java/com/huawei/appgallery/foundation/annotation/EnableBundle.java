/*
 * Marks fields with no values; runtime retention lets reflection find the marked fields.
 */
package com.huawei.appgallery.foundation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface EnableBundle {
}
