/*
 * Maps CSS property names to TextView setter methods for rendering. A static table first takes
 * over the base view mappings, then adds font color and font size, and getMethod answers lookups
 * from that shared table.
 */
package com.huawei.appgallery.foundation.ui.css.adapter;

import android.view.View;
import android.widget.TextView;

import com.huawei.appgallery.foundation.ui.css.adapter.param.MethodSignature;
import com.huawei.appgallery.foundation.ui.css.adapter.param.Parameter;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSPrimitive;
import com.tortetia.litegames.ReflectionUtils;

import java.lang.reflect.Method;

public class TextViewAdapter extends RenderAdapter {

    /**
     * Each create call returns a fresh adapter regardless of the view passed in; all instances
     * share the static method table.
     */
    public static final RenderAdapterFactory FACTORY = new RenderAdapterFactory() {

        @Override
        public RenderAdapter create(View v) {
            return new TextViewAdapter();
        }
    };

    /**
     * Methods application store for different type property.
     */
    protected static final CSSPropertyMethod CSS_PROPERTY_METHOD = new CSSPropertyMethod();

    static {

        /*
         * Inheritance the base view
         */
        CSS_PROPERTY_METHOD.inherit(ViewAdapter.CSS_PROPERTY_METHOD);

        final Method setTextColor = ReflectionUtils.getMethodSafely(TextView.class, "setTextColor", int.class);
        // fontColor values are converted through getColor to the int that setTextColor(int)
        // expects.
        CSS_PROPERTY_METHOD.add("fontColor", new MethodSignature(setTextColor, new Parameter.Generator<CSSMonoColor>() {
            @Override
            public Object get(Object render, CSSMonoColor value) {
                return value.getColor();
            }
        }));

        final Method setTextSize = ReflectionUtils.getMethodSafely(TextView.class, "setTextSize", float.class);
        // asFloat supplies the float for setTextSize(float), which TextView interprets as scaled
        // pixels, so a fontSize of 14 renders as 14sp.
        CSS_PROPERTY_METHOD.add("fontSize", new MethodSignature(setTextSize, new Parameter.Generator<CSSPrimitive>() {
            @Override
            public Object get(Object render, CSSPrimitive value) {
                return value.asFloat();
            }
        }));

    }

    @Override
    public MethodSignature getMethod(String propName) {
        return CSS_PROPERTY_METHOD.getSignature(propName);
    }
}
