/*
 * Wraps raw style data as an image URL string, read through a ValueGetters-built getter each time
 * getUrl is called.
 */
package com.huawei.flexiblelayout.css.adapter.type;

import com.huawei.flexiblelayout.ValueGetters;
import com.tortetia.litegames.ValueSupplier2;

/**
 * image url
 *
 */
public class CSSImage extends CSSValue {
    private final ValueSupplier2<String> mValueGetter;

    public CSSImage(Object data) {
        mValueGetter = ValueGetters.create(data, String.class);
    }

    public String getUrl() {
        return mValueGetter.get();
    }
}
