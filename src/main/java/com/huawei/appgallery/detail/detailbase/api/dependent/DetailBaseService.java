/*
 * Declares no methods of its own; its DefaultImpl annotation names DetailDependency as the default
 * implementation class.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.tortetia.litegames.DetailDependency;
import com.tortetia.litegames.MarkerInterface3;

@DefaultImpl(DetailDependency.class)
public interface DetailBaseService extends MarkerInterface3 {
}
