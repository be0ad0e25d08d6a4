/*
 * Runtime-retained field annotation that names the CSSValueFactory class to use for a CSS property
 * value, so it can be read by reflection.
 */
package com.huawei.appgallery.foundation.ui.css.annotation;

import com.huawei.appgallery.foundation.ui.css.adapter.type.factory.CSSValueFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CSS属性值工厂
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ValueFactory {
    // The factory class for the annotated field.
    Class<? extends CSSValueFactory> value();
}
