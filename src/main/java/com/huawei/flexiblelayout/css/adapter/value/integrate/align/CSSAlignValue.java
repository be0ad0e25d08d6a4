package com.huawei.flexiblelayout.css.adapter.value.integrate.align;

import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.flexiblelayout.ValueGetters;
import com.huawei.flexiblelayout.css.adapter.type.CSSValue;
import com.tortetia.litegames.ValueSupplier2;

/**
 * Where content sits inside a view, gathered from a horizontal ("left", "center", "right") and a
 * vertical ("top", "middle", "bottom") alignment.
 */
public class CSSAlignValue extends CSSValue {

    private ValueSupplier2<String> horizontal;

    private ValueSupplier2<String> vertical;

    public void setHorizontal(Object object) {
        horizontal = ValueGetters.create(object, String.class);
    }

    public void setVertical(Object object) {
        vertical = ValueGetters.create(object, String.class);
    }

    /**
     * The gravity of both alignments; an alignment that is not set keeps the view's default side.
     */
    public int getGravity() {
        String h = horizontal != null ? horizontal.get() : null;
        String v = vertical != null ? vertical.get() : null;
        int gravity = 0;
        if (TextUtils.equals("left", h)) {
            gravity |= Gravity.START;
        } else if (TextUtils.equals("center", h)) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        } else if (TextUtils.equals("right", h)) {
            gravity |= Gravity.END;
        }
        if (TextUtils.equals("top", v)) {
            gravity |= Gravity.TOP;
        } else if (TextUtils.equals("middle", v)) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else if (TextUtils.equals("bottom", v)) {
            gravity |= Gravity.BOTTOM;
        }
        return gravity;
    }
}
