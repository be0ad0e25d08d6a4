/*
 * Builds a JSON snapshot of a component's size, background attributes, flex values, position mode
 * and direction. Width and height come from the live host view when one exists, otherwise from the
 * component's Yoga layout node, and are then converted with AutoCaseUtils.convertRealToPx for the
 * component's instance. The other entries are copied straight from the component's attributes and
 * getters.
 */
package com.huawei.quickapp.framework.ui.component;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaValue;
import com.huawei.fastapp.utils.AutoCaseUtils;

/**
 * the style of component
 *
 */
public class ComponentStyle {
    private QAComponent component;


    ComponentStyle(QAComponent component) {
        this.component = component;
    }

    private float getHeight() {
        // NaN marks "no size found"; it stays NaN when there is neither a host view nor a Yoga
        // node with a height, and is then returned without conversion.
        float height = Float.NaN;
        View hostView = component.getRealHostView();
        // A live host view wins over the Yoga node; its height is the laid-out pixel size, which
        // is 0 before the first layout pass.
        if (hostView != null) {
            height = hostView.getHeight();
        } else {
            YogaNode node = component.getNode();
            if (node != null) {
                YogaValue yogaValue = node.getHeight();
                if (yogaValue != null) {
                    // Yoga reports an undefined height as NaN, which then skips the conversion
                    // below.
                    height = yogaValue.value;
                }
            }
        }
        if (!Float.isNaN(height)) {
            return AutoCaseUtils.convertRealToPx(component.getInstance(), height);
        }
        return height;
    }

    /**
     * Same lookup as getHeight: host view first, then the Yoga node, with NaN kept unconverted.
     */
    private float getWidth() {
        float width = Float.NaN;
        View hostView = component.getRealHostView();
        if (hostView != null) {
            width = hostView.getWidth();
        } else {
            YogaNode node = component.getNode();
            if (node != null) {
                YogaValue yogaValue = node.getWidth();
                if (yogaValue != null) {
                    width = yogaValue.value;
                }
            }
        }
        if (!Float.isNaN(width)) {
            return AutoCaseUtils.convertRealToPx(component.getInstance(), width);
        }
        return width;
    }

    /**
     * Convert to a json object
     */
    JSONObject getStyleObj() {
        // Width and height may be NaN, and attribute entries hold whatever getAttribute returns
        // for the key, including null.
        JSONObject stObj = new JSONObject();
        stObj.put("width", getWidth());
        stObj.put("height", getHeight());
        stObj.put("backgroundImage", component.getAttribute("backgroundImage"));
        stObj.put("backgroundSize", component.getAttribute("backgroundSize"));
        stObj.put("backgroundRepeat", component.getAttribute("backgroundRepeat"));
        stObj.put("backgroundPosition", component.getAttribute("backgroundPosition"));
        stObj.put("display", component.getDisplay());
        stObj.put("flexBasis", component.getFlexBasis());
        stObj.put("flexGrow", component.getFlexGrow());
        stObj.put("flexShrink", component.getFlexShrink());
        stObj.put("position", component.getPosition().getMode());
        stObj.put("dir", component.getDir());
        return stObj;
    }
}
