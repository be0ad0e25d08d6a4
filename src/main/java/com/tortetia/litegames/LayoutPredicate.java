/*
 * Single-method test deciding whether a given LinearLayout matches a condition.
 */
package com.tortetia.litegames;

import android.widget.LinearLayout;

public interface LayoutPredicate {
    boolean test(LinearLayout layout);
    
}
