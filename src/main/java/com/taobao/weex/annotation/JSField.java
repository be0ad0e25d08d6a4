/*
 * Deprecated field annotation kept at runtime for reflection, giving an alias, target, target
 * type, a read-only flag and a UI-thread flag.
 */
package com.taobao.weex.annotation;

import com.huawei.quickapp.annotations.TargetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Deprecated
public @interface JSField {
  // Default of alias and target, marking them as not given.
  String NOT_SET = "_";

  String alias() default NOT_SET;

  String target() default NOT_SET;


  TargetType targetType() default TargetType.DEFAULT;

  boolean readonly() default false;

  boolean uiThread() default true;
}
