/*
 * Runtime-retained, inherited field annotation for exposing a field to JS; alias and target
 * default to the "_" marker, read-only is off and the UI-thread flag on unless set.
 */
package com.huawei.quickapp.framework.annotation;

import com.huawei.quickapp.annotations.TargetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is exposed to js code.
 */
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSField {
  String NOT_SET = "_";

  String alias() default NOT_SET;

  boolean readonly() default false;

  String target() default NOT_SET;

  TargetType targetType() default TargetType.DEFAULT;

  boolean uiThread() default true;
}
