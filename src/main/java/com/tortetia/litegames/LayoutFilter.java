package com.tortetia.litegames;

import android.widget.LinearLayout;

/**
 * Filter for LinearLayout.
 */
public interface LayoutFilter {
    /**
     * @param linearLayout the layout to check
     */
    boolean isVisible(LinearLayout linearLayout);
}
