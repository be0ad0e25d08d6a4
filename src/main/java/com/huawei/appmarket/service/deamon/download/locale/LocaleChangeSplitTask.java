package com.huawei.appmarket.service.deamon.download.locale;

import com.huawei.appgallery.downloadengine.api.SplitTask;
import com.huawei.appgallery.foundation.storage.db.DbRecord;

/**
 * A split (one language package) of a {@link LocaleChangeTask}, kept in its own table with it.
 */
public class LocaleChangeSplitTask extends SplitTask implements DbRecord {
    @Override
    public String getDefaultTableName() {
        return "LocaleSplitTaskEx";
    }

    /**
     * Columns keep the field names as they are, trailing underscore included (e.g. sessionId_).
     */
    @Override
    public boolean isFiledCutUnderline() {
        return false;
    }
}
