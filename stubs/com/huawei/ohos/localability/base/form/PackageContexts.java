// Stand-in for the HarmonyOS device framework's PackageContexts (ohos local ability SDK): a context
// for inflating a provider package's layouts with that package's own theme.
package com.huawei.ohos.localability.base.form;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class PackageContexts {
    private PackageContexts() {
    }

    /**
     * @param packageContext the context of the provider package (Context.createPackageContext)
     * @param bundleName the provider package
     */
    public static Context create(Context packageContext, String bundleName) {
        int theme = packageContext.getApplicationInfo() == null ? 0 : packageContext.getApplicationInfo().theme;
        return theme == 0 ? packageContext : new ContextThemeWrapper(packageContext, theme);
    }
}
