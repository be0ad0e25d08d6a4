/*
 * Runtime-visible field annotation naming the DataProcess class for that field; without an
 * explicit value it names DefaultProcess, which reads and writes nothing.
 */
package com.huawei.appgallery.datastorage.database;

import com.huawei.appgallery.datastorage.database.impl.process.DefaultProcess;
import com.tortetia.litegames.DataProcess;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableDatabase {
    Class<? extends DataProcess> getProcess() default DefaultProcess.class;
}
