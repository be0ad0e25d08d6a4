/*
 * Exposes a module's UI to other processes as a one-shot PendingIntent. FACTORY reads the UI name
 * from the first wrapped argument and wraps a new provider in a ModuleInvoker. getPendingIntent
 * looks the module up by name in the component repository when it is called, creates the named UI
 * module, and targets an activity Intent at that UI's declared type.
 */
package com.huawei.hmf.orb.aidl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.ObjectWrapper;

import java.util.List;

public class PendingIntentProvider implements IRemoteActivity {
    private String moduleName;
    private String uiName;

    private PendingIntentProvider(String moduleName, String uiName) {
        this.moduleName = moduleName;
        this.uiName = uiName;
    }

    /**
     * Returns null when the module is not registered or has no UI of that name. The flag argument
     * becomes the PendingIntent request code, while the flags themselves are fixed to
     * FLAG_ONE_SHOT.
     */
    @Override
    public PendingIntent getPendingIntent(int flag) {
        Module module = ComponentRepository.getRepository().lookup(moduleName);
        if (module == null) {
            return null;
        }
        UIModule uiMod = module.createUIModule(uiName);
        if (uiMod == null) {
            return null;
        }
        Class activity = uiMod.getUIModuleSpec().getType();
        Context context = AppContextHolder2.getContext();
        return PendingIntent.getActivity(context, flag, new Intent(context, activity),
                PendingIntent.FLAG_ONE_SHOT);
    }

    public static final ModuleFactory2 FACTORY = new ModuleFactory2() {
        @Override
        public ModuleInvoker create(String moduleName, List<ObjectWrapper> args) {
            // args must hold at least one element; the first is cast to a String and used as the
            // UI name.
            String uiName = (String) args.get(0).cast(String.class);
            return new ModuleInvoker<>(new PendingIntentProvider(moduleName, uiName));
        }
    };
}
