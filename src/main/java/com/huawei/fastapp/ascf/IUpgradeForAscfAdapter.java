/*
 * Single-method contract registered with AtomicServiceProxyImpl and run against the current
 * Activity.
 */
package com.huawei.fastapp.ascf;

import android.app.Activity;

public interface IUpgradeForAscfAdapter {

    /**
     * 升级原子化服务
     *
     * @param activity 当前Activity页面
     */
    void upgradeVersion(Activity activity);
}
