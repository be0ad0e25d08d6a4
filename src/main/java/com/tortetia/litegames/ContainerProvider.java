/*
 * Contract for handing over a LinearLayout container; the annotation names NoOpLayoutListener as
 * its default implementation.
 */
package com.tortetia.litegames;

import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(NoOpLayoutListener.class)
public interface ContainerProvider extends MarkerInterface3 {

    void attachContainer(LinearLayout container);
}
