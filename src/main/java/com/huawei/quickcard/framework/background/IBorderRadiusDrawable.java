package com.huawei.quickcard.framework.background;

import com.huawei.quickcard.framework.border.Border;

/**
 * A background drawable that clips itself to a component's border and its rounded corners.
 */
public interface IBorderRadiusDrawable {
    /**
     * Sets the border to clip to; a changed border redraws the drawable.
     */
    void setBorder(Border border);
}
