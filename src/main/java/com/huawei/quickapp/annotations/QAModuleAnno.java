package com.huawei.quickapp.annotations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation declaring on which thread the methods of a module are run.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface QAModuleAnno {

  /**
   * Whether the module's methods run on the UI thread.
   *
   * @return  true to run on the UI thread
   */
  boolean runOnUIThread() default true;
}
