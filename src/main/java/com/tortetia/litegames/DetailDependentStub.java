/*
 * Meets the detail page's event-reporter dependency with a reporter that discards every event.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.detail.detailbase.api.dependent.DetailEventReporter;

/**
 * 详情页依赖方.
 */
public class DetailDependentStub implements DetailEventReporter {
    @Override
    public void reportEvent(String eventId, String detailId) {
    }
}
