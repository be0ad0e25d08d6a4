/*
 * Field annotation kept at runtime so reflection can read which ActionHandler subclass goes with
 * that field.
 */
package com.huawei.flexiblelayout.css.annotation;

import com.tortetia.litegames.ActionHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CSSActionClass {
    Class<? extends ActionHandler> value();
}
