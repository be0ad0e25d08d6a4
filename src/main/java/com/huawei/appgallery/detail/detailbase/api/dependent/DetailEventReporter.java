/*
 * Reports an event as a name and value pair; the DefaultImpl annotation names DetailDependentStub
 * as the default implementation.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.DetailDependentStub;
import com.tortetia.litegames.MarkerInterface3;

@DefaultImpl(DetailDependentStub.class)
public interface DetailEventReporter extends MarkerInterface3 {
    void reportEvent(String eventName, String eventValue);
}
