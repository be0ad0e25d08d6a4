/*
 * Container provider that ignores any layout it is given to attach.
 */
package com.tortetia.litegames;

import android.widget.LinearLayout;

public class NoOpLayoutListener implements ContainerProvider {
    @Override
    public void attachContainer(LinearLayout layout) {
        //do nothing here
    }
}
