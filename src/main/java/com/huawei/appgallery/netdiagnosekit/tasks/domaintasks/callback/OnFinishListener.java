/*
 * Callback that receives a Domain together with a success flag.
 */
package com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.callback;

import com.huawei.appgallery.netdiagnosekit.tasks.domaintasks.bean.Domain;

public interface OnFinishListener {
    void onFinish(Domain domain, boolean isSuccess);
}
