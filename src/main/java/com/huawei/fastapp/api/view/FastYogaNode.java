/*
 * A Yoga node that marks itself dirty when width or height is set to undefined while it is already
 * undefined and a measure function is defined. The node is therefore measured again on the next
 * layout calculation.
 */
package com.huawei.fastapp.api.view;

import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaNodeJNIFinalizer;

public class FastYogaNode extends YogaNodeJNIFinalizer {


    @Override
    public void setHeight(float height) {
        if (YogaConstants.isUndefined(getHeight()) && YogaConstants.isUndefined(height) && isMeasureDefined()) {
            dirty();
        }
        super.setHeight(height);
    }

    @Override
    public void setWidth(float width) {
        if (YogaConstants.isUndefined(getWidth()) && YogaConstants.isUndefined(width) && isMeasureDefined()) {
            dirty();
        }
        super.setWidth(width);
    }

}
