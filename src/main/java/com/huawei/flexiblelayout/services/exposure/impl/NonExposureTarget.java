package com.huawei.flexiblelayout.services.exposure.impl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Classes annotated with the <code>NonExposureTarget</code> are not taken into account for exposure events computation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NonExposureTarget {
}
