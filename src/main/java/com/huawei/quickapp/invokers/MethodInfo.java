package com.huawei.quickapp.invokers;

import com.tortetia.litegames.PlainPlayerAdapter;

import java.lang.reflect.Type;

public class MethodInfo {

    private PlainPlayerAdapter methodAnnotationMeta;

    private Type[] methodArgs;

    /**
     * No code in this class assigns the field, so this may return null.
     */
    public PlainPlayerAdapter getMethodAnnotationMeta() {
        return methodAnnotationMeta;
    }

    /**
     * No code in this class assigns the field either; a null return counts as no parameters.
     */
    public Type[] getMethodArgs() {
        return methodArgs;
    }
}
