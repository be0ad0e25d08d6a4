/*
 * Answers one yes-or-no feature question; the DefaultImpl annotation names DetailDependentImpl as
 * the default implementation class.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.DetailDependentImpl;
import com.tortetia.litegames.MarkerInterface3;

@DefaultImpl(DetailDependentImpl.class)
public interface DetailFeatureQuery extends MarkerInterface3 {
    boolean isFeatureEnabled();
}
