/*
 * Runtime-retained field marker; SessionDownloadTask reads it by reflection to choose which fields
 * it copies to and from a Bundle.
 */
package com.huawei.appgallery.downloadengine.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnableBundle {
}
