package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;

/**
 * Answers whether a package has a process record, that is a row in the app process table that
 * assigns it a launcher process.
 */
public final class ProcessRecordHolder {
    private static final ProcessRecordHolder INSTANCE = new ProcessRecordHolder();

    private ProcessRecordHolder() {
    }

    public static ProcessRecordHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the app process table holds a record for the package. An empty name, or no
     * application context yet, has none.
     */
    public boolean contains(String packageName) {
        ApplicationWrapper wrapper = ApplicationWrapper.getInstance();
        Context context = wrapper == null ? null : wrapper.getContext();
        if (context == null) {
            return false;
        }
        return new FastAppDBManager(context).queryWidgetById(packageName) != null;
    }
}
