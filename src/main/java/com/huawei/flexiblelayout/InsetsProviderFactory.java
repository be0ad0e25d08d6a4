/*
 * Picks an insets supplier: one registered in ServiceRegistry wins; otherwise NullInsets when
 * ResourceManager2 reports insets unsupported, else a ScreenInsets for the given context.
 */
package com.huawei.flexiblelayout;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tortetia.litegames.IntegerSupplier;
import com.tortetia.litegames.ResourceManager2;

public class InsetsProviderFactory {

    public static IntegerSupplier createInsetsProvider(@NonNull Context context) {
        IntegerSupplier provider = ServiceRegistry.getInstance(context).getService(IntegerSupplier.class);
        if (provider != null) {
            return provider;
        }
        return !ResourceManager2.getInstance().isInsetsSupported() ? new NullInsets() : new ScreenInsets(context);
    }
}
