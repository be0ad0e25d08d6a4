/*
 * Marker API interface whose default implementation, through the DefaultImpl annotation, is
 * EmptyAdapter.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(EmptyAdapter.class)
public interface FeatureApi extends MarkerInterface3 {}
