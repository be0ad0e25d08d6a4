package com.huawei.appmarket.service.deamon.download.locale;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.storage.db.DbRecord;

/**
 * A download of an app's language resources after the device's locale changed. While the app
 * runs in the foreground it can't be installed, so the task waits in its own table
 * (see {@link LocaleChangeDao}).
 */
public class LocaleChangeTask extends SessionDownloadTask implements DbRecord {
    @Override
    public String getDefaultTableName() {
        return "LocaleSessionDldTaskEx";
    }

    /**
     * Columns keep the field names as they are, trailing underscore included (e.g. sessionId_).
     */
    @Override
    public boolean isFiledCutUnderline() {
        return false;
    }
}
