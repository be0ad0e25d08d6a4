/*
 * Single-method contract that extends IApi; unlike its sibling interfaces here, it has no
 * DefaultImpl annotation.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface IDetailGradeManager extends IApi {

    /**
     * 跳转到评分界面
     */
    void jumpGradeActivity(Activity activity);
}
