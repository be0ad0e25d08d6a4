/*
 * Registers the AGDialog component. Five bindings map five classes onto three interface names: the
 * alert dialog and the single-checkbox dialog each get a plain and an Activity-prefixed
 * implementation, and the config register gets one. The resulting spec is installed with a new
 * AgDialogModule and the number 1.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.ui.dialog.impl.AlertDialogImpl;
import com.huawei.appgallery.ui.dialog.impl.DialogConfigRegisterImpl;
import com.huawei.appgallery.ui.dialog.impl.SingleCheckBoxDialogImpl;
import com.huawei.appgallery.ui.dialog.impl.activity.ActivityAlertDialog;
import com.huawei.appgallery.ui.dialog.impl.activity.ActivitySingleCheckBoxDialog;
import com.tortetia.litegames.AgDialogModule;
import com.tortetia.litegames.ModuleInstaller;
import com.tortetia.litegames.ModuleRepository;
import com.tortetia.litegames.ModuleSpec;

public final class AgDialogBootstrap {
    public static final String getComponentName() {
        return "AGDialog";
    }

    public static final void register(ModuleRepository repository) {
        ModuleSpec.Builder builder = ModuleSpec.builder();
        builder.bind(AlertDialogImpl.class, "com.huawei.appgallery.ui.dialog.api.IAlertDialog");
        builder.bind(DialogConfigRegisterImpl.class, "com.huawei.appgallery.ui.dialog.api.IDialogConfigRegister");
        builder.bind(SingleCheckBoxDialogImpl.class, "com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog");
        // Second class for the ISingleCheckBoxDialog name. Together with the next line, each of
        // the two dialog interfaces ends up with both a plain Impl class and an activity-based
        // class.
        builder.bind(ActivitySingleCheckBoxDialog.class, "com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog");
        builder.bind(ActivityAlertDialog.class, "com.huawei.appgallery.ui.dialog.api.IAlertDialog");
        ModuleSpec spec = builder.build();
        // The number passed here is 1, as with several other components, while some others pass 5.
        new ModuleInstaller(new AgDialogModule(), 1).install(repository, getComponentName(), spec);
    }
}
