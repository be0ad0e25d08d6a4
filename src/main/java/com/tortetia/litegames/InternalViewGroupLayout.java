/*
 * ViewGroupLayout that also serves its adapters through the exposure interface it implements. a
 * returns the card adapter, or logs an error and returns a new i when it is null; b returns the
 * layout adapter as a one-element list, or an empty list when it is null.
 */
package com.tortetia.litegames;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class InternalViewGroupLayout extends ViewGroupLayout implements com.huawei.flexiblelayout.services.exposure.impl.l {
    public InternalViewGroupLayout(@NonNull ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    @NonNull
    public com.huawei.flexiblelayout.services.exposure.b a() {
        if (this.cardAdapter != null) {
            return this.cardAdapter;
        }
        Logger4.error("InternalViewGroupLayout", "mCardAdapter is null");
        return new com.huawei.flexiblelayout.services.exposure.impl.i();
    }

    @Override
    @NonNull
    public List<com.huawei.flexiblelayout.adapter.f> b() {
        return adapter != null ? Collections.singletonList(adapter) : Collections.emptyList();
    }
}
