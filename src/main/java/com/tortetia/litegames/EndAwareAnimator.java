/*
 * Declares an animator that accepts callbacks to run when it ends; the annotation points at
 * EndAwareAnimatorImpl.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * 结束回调
 */
@DefaultImpl(EndAwareAnimatorImpl.class)
public interface EndAwareAnimator extends Marker2 {

    /**
     * 结束回调接口
     */
    interface EndCallback {
        void end();
    }

    void addEndCallback(EndCallback callback);
}
