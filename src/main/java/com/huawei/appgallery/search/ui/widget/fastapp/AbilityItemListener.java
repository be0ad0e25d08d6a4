/*
 * Marker interface with no methods, handed from the adapter to each card holder.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

public interface AbilityItemListener {}
