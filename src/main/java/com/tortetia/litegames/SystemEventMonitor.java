package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 * Watches the system's package-added broadcasts from the program's start and hands each one to the
 * PackageManager module's IntentReceiver as type 0, the package that another installer put on the
 * device.
 */
public class SystemEventMonitor {
    private static final String TAG = "SystemEventMonitor";

    private final Context context;

    /**
     * Read by PackageEventReceiver on every delivery; nothing stops the monitor.
     */
    boolean isStopped;

    public SystemEventMonitor(Context context) {
        this.context = context;
    }

    /**
     * Registers the package receiver for added packages of the "package" scheme.
     */
    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        ActivityUtil.registerReceiverSafely(context, filter, new PackageEventReceiver(this));
    }

    static void handleIntent(SystemEventMonitor owner, Intent intent) {
        AppLogger2.logInfo(TAG, "package added: " + intent.getData());
        Module module = ComponentRepository.getRepository().lookup("PackageManager");
        if (module != null) {
            IntentReceiver receiver = module.create(IntentReceiver.class);
            if (receiver != null) {
                receiver.onIntentReceived(owner.context, intent, 0);
            }
        }
    }
}
