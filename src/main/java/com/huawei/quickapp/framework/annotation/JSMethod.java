package com.huawei.quickapp.framework.annotation;

import com.huawei.quickapp.annotations.TargetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSMethod from js code
 * It has an schedule strategy {@link JSMethod#uiThread()}
 * and support after execution report to js code {@link  JSMethod#promise()}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Deprecated
@Inherited
public @interface JSMethod {
  // Sentinel for an unset attribute. A literal "_" alias or target reads the same as leaving it
  // out.
  String NOT_SET = "_";

  /**
   * Alias of the method
   */
  String alias() default NOT_SET;

  // Defaults to NOT_SET like alias.
  String target() default NOT_SET;

  TargetType targetType() default TargetType.DEFAULT;

  /**
   * Flag to determine if the Method should call in UI main-thread or just run in alone
   * thread pool
   *
   * By default this flag is set to TRUE
   * @return true if call in UI main-thread
   */
  boolean uiThread() default true;

  /**
   * Flag to determine if the result of the method should report as a JS-Promise
   * By default this flag is set to true;
   * @return true for promise callback
   */
  boolean promise() default true;
}
