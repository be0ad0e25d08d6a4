package com.huawei.flexiblelayout.css.action.value;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;

/**
 * The value of a pseudo-class (":active", ":focus"...) in a rule: the style the view takes while
 * in that state, and the rule it belongs to, whose style the view takes back afterwards.
 */
public class ActionValue extends CSSValue {
    @NonNull
    private final CSSRule parent;

    @Nullable
    private final CSSRule style;

    public ActionValue(@NonNull CSSRule parent, @Nullable CSSRule style) {
        this.parent = parent;
        this.style = style;
    }

    /**
     * The properties set while the state holds; null when the pseudo-class sets none.
     */
    @Nullable
    public CSSRule getStyle() {
        return style;
    }

    /**
     * The style the view shows outside the state.
     */
    @NonNull
    public CSSRule getBaseRule() {
        return parent.getEffectiveRule();
    }

    /**
     * The rule the pseudo-class was declared in.
     */
    @NonNull
    public CSSRule getParent() {
        return parent;
    }
}
