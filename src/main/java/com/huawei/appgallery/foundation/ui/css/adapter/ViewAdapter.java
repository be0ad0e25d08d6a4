package com.huawei.appgallery.foundation.ui.css.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.appgallery.foundation.ui.css.adapter.param.MethodSignature;
import com.huawei.appgallery.foundation.ui.css.adapter.param.Parameter;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSMonoColor;
import com.tortetia.litegames.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * Adapter for any view: backgroundColor and backgroundTint. backgroundImage is left to views that
 * load it themselves through RenderListener.
 */
public class ViewAdapter extends RenderAdapter {

    public static final RenderAdapterFactory FACTORY = new RenderAdapterFactory() {
        @Override
        public RenderAdapter create(View v) {
            return new ViewAdapter();
        }
    };

    /**
     * Methods application store for different type property.
     */
    protected static final CSSPropertyMethod CSS_PROPERTY_METHOD = new CSSPropertyMethod();

    static {
        final Method setBackgroundColor = ReflectionUtils.getMethodSafely(View.class, "setBackgroundColor", int.class);
        CSS_PROPERTY_METHOD.add("backgroundColor", new MethodSignature(setBackgroundColor,
            new Parameter.Generator<CSSMonoColor>() {
                @Override
                public Object get(Object render, CSSMonoColor value) {
                    return value.getColor();
                }
            }));

        final Method setBackgroundTint = ReflectionUtils.getMethodSafely(ViewAdapter.class, "setBackgroundTint",
            View.class, Object.class);
        CSS_PROPERTY_METHOD.add("backgroundTint", new MethodSignature(setBackgroundTint,
            new Parameter.Generator<CSSMonoColor>() {
                @Override
                public Object get(Object render, CSSMonoColor value) {
                    return value.getColor();
                }
            }));
    }

    /**
     * Tints the view's background; a view without a background is left as it is. The drawable is
     * mutated first so that other views sharing it keep their color.
     */
    public static void setBackgroundTint(View view, Object tint) {
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        Drawable mutated = background.mutate();
        DrawableTintWrap.setTint(mutated, tint);
        view.setBackground(mutated);
    }

    @Override
    public MethodSignature getMethod(String propName) {
        return CSS_PROPERTY_METHOD.getSignature(propName);
    }
}
