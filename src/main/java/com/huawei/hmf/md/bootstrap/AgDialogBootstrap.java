package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.ui.dialog.impl.AlertDialogImpl;
import com.huawei.appgallery.ui.dialog.impl.DialogConfigRegisterImpl;
import com.huawei.appgallery.ui.dialog.impl.SingleCheckBoxDialogImpl;
import com.huawei.appgallery.ui.dialog.impl.activity.ActivityAlertDialog;
import com.huawei.appgallery.ui.dialog.impl.activity.ActivitySingleCheckBoxDialog;
import com.tortetia.litegames.AgDialogModule;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;

public final class AgDialogBootstrap {
    public static final String getComponentName() {
        return "AGDialog";
    }

    /**
     * Each dialog interface gets two implementations, one plain and one Activity-based; this file
     * does not decide which one a lookup returns.
     */
    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(AlertDialogImpl.class, "com.huawei.appgallery.ui.dialog.api.IAlertDialog");
        builder.add(DialogConfigRegisterImpl.class, "com.huawei.appgallery.ui.dialog.api.IDialogConfigRegister");
        builder.add(SingleCheckBoxDialogImpl.class, "com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog");
        // Same interface string as the SingleCheckBoxDialogImpl binding above.
        builder.add(ActivitySingleCheckBoxDialog.class, "com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog");
        // Same interface string as the AlertDialogImpl binding above; the compiler checks neither
        // string.
        builder.add(ActivityAlertDialog.class, "com.huawei.appgallery.ui.dialog.api.IAlertDialog");
        ApiSet spec = builder.build();
        new ModuleProviderWrapper(new AgDialogModule(), 1).bootstrap(repository, getComponentName(), spec);
    }
}
