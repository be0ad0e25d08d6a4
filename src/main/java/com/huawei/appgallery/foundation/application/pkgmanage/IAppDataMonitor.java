/*
 * Callback contract for changes in app data, each tagged with a DataType and a ChangeType code,
 * plus a signal that initialisation has completed.
 */
package com.huawei.appgallery.foundation.application.pkgmanage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface IAppDataMonitor extends IApi {

    public interface ChangeType {
        public static final int ADDED = 1;
        public static final int BATCH = 4;
        public static final int DELETED = 2;
        public static final int MODIFIED = 3;
        public static final int REPLACING = 5;
    }

    public interface DataType {
        public static final int TYPE_APK_LIST = 2;
        public static final int TYPE_INSTALLED_LIST = 1;
        /**
         * Same value as TYPE_APK_LIST, so a dataType of 2 does not say which of the two lists is
         * meant.
         */
        public static final int TYPE_UPDATE_LIST = 2;
    }

    void dataChange(int dataType, @Nullable String packageName, int changeType);

    void initCompleted();

    void installDataChange(@NonNull String packageName, int changeType);
}
