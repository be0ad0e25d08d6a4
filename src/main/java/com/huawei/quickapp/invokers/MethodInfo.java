package com.huawei.quickapp.invokers;

import com.tortetia.litegames.PlainPlayerAdapter;

public class MethodInfo {

    private PlainPlayerAdapter methodAnnotationMeta;

    /**
     * No code in this class assigns the field, so this may return null.
     */
    public PlainPlayerAdapter getMethodAnnotationMeta() {
        return methodAnnotationMeta;
    }
}
