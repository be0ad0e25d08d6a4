/*
 * Int constants marking a card as visible, hidden, or in an unknown state, used to annotate int
 * parameters, methods and fields.
 */
package com.huawei.flexiblelayout.services.exposure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the annotation out of runtime reflection.
 */
@Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface ExposureEventType {
    int UNKNOWN = 0;
    int VISIBLE = 1;
    int INVISIBLE = 2;
}
