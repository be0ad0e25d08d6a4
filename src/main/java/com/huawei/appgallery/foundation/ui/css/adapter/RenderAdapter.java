package com.huawei.appgallery.foundation.ui.css.adapter;

import android.view.View;

import com.huawei.appgallery.foundation.ui.css.CSSDeclaration;
import com.huawei.appgallery.foundation.ui.css.CSSRule;
import com.huawei.appgallery.foundation.ui.css.adapter.param.MethodSignature;
import com.huawei.appgallery.foundation.ui.css.adapter.type.CSSValue;

/**
 * Applies the declarations of a rule to a view, each through the setter the adapter knows for the
 * property. Properties the adapter does not know are skipped.
 */
public abstract class RenderAdapter {

    /**
     * Returns the setter for a property, or null when this adapter cannot apply it.
     */
    public abstract MethodSignature getMethod(String propName);

    public void render(View view, CSSRule rule) {
        if (view == null || rule == null) {
            return;
        }
        CSSDeclaration declaration = rule.getStyleDeclaration();
        if (declaration == null) {
            return;
        }
        for (int i = 0; i < declaration.getLength(); i++) {
            String propName = declaration.getPropertyName(i);
            MethodSignature signature = getMethod(propName);
            if (signature != null) {
                CSSValue value = declaration.getPropertyValue(propName);
                signature.invoke(view, value);
            }
        }
    }
}
