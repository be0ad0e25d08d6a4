package com.huawei.appgallery.foundation.ui.framework.fragment.multitabs;

/**
 * Marker interface for the multi-tabs structure.
 */
public interface MultiTabsMarker {}
