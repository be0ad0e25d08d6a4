package com.huawei.appgallery.lazyload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose lazily loaded data lives in another class: LazyLoadManager then keeps one
 * instance and one callback list, those of the class named here, for both.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LazyLoadDataRef {
    Class<?> value();
}
