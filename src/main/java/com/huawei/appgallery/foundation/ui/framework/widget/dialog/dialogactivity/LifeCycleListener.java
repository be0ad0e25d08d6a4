package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.Activity;

/**
 * dialog生命周期监听器
 */
public interface LifeCycleListener {

    /**
     * 显示的时候调用
     *
     * @param activity 不一定是目标activity
     */
    public void onActivityCreate(Activity activity);

    /**
     * 销毁的时候调用
     *
     * @param activity 不一定是目标activity
     */
    public void onDestroy(Activity activity);
}
