/*
 * Chooses the IntegerProvider for a context: a provider registered in the ServiceRegistry comes
 * first, then IdValueProvider when ResourceManager2 is enabled, and BaseInsets last. Either
 * fallback is newly created on each call.
 */
package com.huawei.flexiblelayout;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tortetia.litegames.IntegerProvider;
import com.tortetia.litegames.ResourceManager2;

public class ReporterFactory {

    public static IntegerProvider getReporter(@NonNull Context context){
        IntegerProvider provider = ServiceRegistry.getInstance(context).getService(IntegerProvider.class);
        if (null != provider){
            return provider;
        }
        if (ResourceManager2.getInstance().isEnabled()){
            return new IdValueProvider(context);
        }
        return new BaseInsets(context);
    }

}
