/*
 * Field annotation kept at run time, so reflection can read which DataProcess class handles that
 * field.
 */
package com.huawei.appgallery.datastorage.database;

import com.huawei.appgallery.datastorage.database.impl.process.DefaultProcess;
import com.tortetia.litegames.DataProcess;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于为特定字段指定字段处理器。
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProcessField {
    /**
     * An annotated field that names no class gets DefaultProcess.
     */
    Class< ? extends DataProcess> getProcess() default DefaultProcess.class;
}
