package com.huawei.appmarket.service.deamon.download.locale;

import com.huawei.appgallery.downloadengine.api.SplitTask;

/**
 * A split (one language package) of a {@link LocaleChangeTask}, kept in its own table with it.
 */
public class LocaleChangeSplitTask extends SplitTask {
    @Override
    public String getDefaultTableName() {
        return "LocaleSplitTaskEx";
    }
}
