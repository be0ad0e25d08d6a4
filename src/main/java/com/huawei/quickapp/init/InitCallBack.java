package com.huawei.quickapp.init;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface InitCallBack {

    /**
     * With SOURCE retention, this annotation is dropped at compile time and nothing enforces the
     * allowed values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InitResult {
    }

    /**
     * init result callback
     *
     * @param result should be any of {@link InitResult}
     */
    void onInitResult(@InitCallBack.InitResult int result);
}
