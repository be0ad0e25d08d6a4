/*
 * Wraps one subpackage load as a Callable so it can be submitted to an executor; call delegates to
 * the updater and returns null.
 */
package com.tortetia.litegames;

import com.huawei.quickgame.module.update.bean.SubPackageUpdateBean;

import java.util.concurrent.Callable;

public final class SubPackageUpdateTask implements Callable {
    public final SubpackageUpdaterImpl updater;
    public final SubPackageUpdateBean bean;

    public SubPackageUpdateTask(SubpackageUpdaterImpl subpackageUpdaterImpl, SubPackageUpdateBean subPackageUpdateBean) {
        this.updater = subpackageUpdaterImpl;
        this.bean = subPackageUpdateBean;
    }

    @Override
    public final Object call() {
        this.updater.loadSubpackageUnchecked(this.bean);
        return null;
    }
}
