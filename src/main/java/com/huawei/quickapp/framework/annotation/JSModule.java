/*
 * Runtime-retained method annotation naming the module class that a method provides to JS; module
 * has no default, so each use must give one, while alias, target and moduleType fall back to "_".
 */
package com.huawei.quickapp.framework.annotation;

import com.huawei.quickapp.annotations.TargetType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that provides a module to js code.
 */
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSModule {
  String NOT_SET = "_";

  String alias() default "_";

  String target() default NOT_SET;

  TargetType targetType() default TargetType.DEFAULT;

  boolean uiThread() default true;
  Class<?> module();
  String moduleType() default "_";
}
