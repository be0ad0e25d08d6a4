/*
 * Marker annotation for fields. It has no members and is kept at runtime so reflection can read
 * it.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface In {

}
