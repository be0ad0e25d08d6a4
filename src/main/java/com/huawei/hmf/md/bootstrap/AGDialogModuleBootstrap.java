/*
 * Registers the AGDialog module in a shared Repository: register builds an ApiSet that maps five
 * implementation classes to interface names, creates an AGDialogDefine provider, and hands both to
 * ModuleProviderWrapper.bootstrap together with the name from name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.ui.dialog.impl.activity.ActivityDialogBuilder;
import com.huawei.appgallery.ui.dialog.impl.activity.CheckBoxActivityDialogBuilder;
import com.huawei.appgallery.ui.dialog.impl.DialogConfigRegister;
import com.huawei.appgallery.ui.dialog.impl.FragmentDialogBuilder;
import com.huawei.appgallery.ui.dialog.impl.CheckBoxFragmentDialogBuilder;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.appgallery.ui.dialog.AGDialogDefine;

/**
 * Module entry interface.
 */
public final class AGDialogModuleBootstrap {
    /**
     * Get Module name of the module.
     * @return module name.
     */
    public static final String name() {
        // register passes this string to bootstrap as the module name, so editing it changes the
        // name the repository receives.
        return "AGDialog";
    }

    /**
     * Register the implements of api into the repository of global.
     */
    public static final void register(Repository repository) {
        // The interface names are plain strings, so the compiler cannot catch a typo in them.
        // IAlertDialog and ISingleCheckBoxDialog each get two builders here, one activity-based
        // and one fragment-based.
        ApiSet apiSet = ApiSet.builder()
            .add(ActivityDialogBuilder.class, "com.huawei.appgallery.ui.dialog.api.IAlertDialog")
            .add(CheckBoxActivityDialogBuilder.class, "com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog")
            .add(FragmentDialogBuilder.class, "com.huawei.appgallery.ui.dialog.api.IAlertDialog")
            .add(CheckBoxFragmentDialogBuilder.class, "com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog")
            .add(DialogConfigRegister.class, "com.huawei.appgallery.ui.dialog.api.IDialogConfigRegister")
            .build();
        // then register it
        AGDialogDefine dialogModuleProvider = new AGDialogDefine();
        new ModuleProviderWrapper(dialogModuleProvider, 1).bootstrap(repository, name(), apiSet);
    }
}
