/*
 * Declares page timing reports, started and ended by page code, with a shared ReportHandler as
 * IMPL and the page code prefixes.
 */
package com.huawei.appgallery.forum.base.analytic;

import androidx.annotation.NonNull;

public interface IReport {

    public static final IReport IMPL = new ReportHandler();

    void reportPageEnd(@NonNull String pageCode);

    void reportPageStart(@NonNull String pageCode);

    interface PageCode {

        String POST_PAGE_TIME = "time_0002_";
        String SECTION_PAGE_TIME = "time_0001_";
    }
}
