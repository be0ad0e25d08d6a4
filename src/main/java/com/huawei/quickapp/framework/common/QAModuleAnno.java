package com.huawei.quickapp.framework.common;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * QAModuleAnno
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface QAModuleAnno {
    /**
     * runOnUIThread
     *
     * @return true
     */
    boolean runOnUIThread() default true;
}
