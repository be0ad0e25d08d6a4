/*
 * Holds the nativead_layout_right_image_one layout as a resource ID constant.
 */
package com.tortetia.litegames;

import androidx.annotation.LayoutRes;

public final class ResourceIds10 {

    /**
     * The layout resource ID.
     */
    @LayoutRes
    public static final int layoutResId = R.layout.nativead_layout_right_image_one;
}
