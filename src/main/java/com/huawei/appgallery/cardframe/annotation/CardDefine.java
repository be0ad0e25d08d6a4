/*
 * Runtime-retained type annotation giving a card's registration name and its bean class, readable
 * through reflection.
 */
package com.huawei.appgallery.cardframe.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CardDefine {
    Class<?> bean();

    String name();
}
