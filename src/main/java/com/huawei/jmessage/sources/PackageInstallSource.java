/*
 * Registers a broadcast receiver on initialize for package added, replaced and removed actions on
 * the "package" data scheme. Each broadcast becomes a Data carrying the package name from the
 * intent's data URI and the broadcast action. onFilter narrows the fired events per subscription,
 * and onRelease unregisters the receiver.
 */
package com.huawei.jmessage.sources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.jmessage.api.Event;
import com.huawei.jmessage.api.EventSource;

/**
 * Built-in "packageInstall" source: fires when an app is added, replaced or removed on the
 * device. A subscription whose parameters carry "packageName" hears about that package only.
 */
public class PackageInstallSource extends EventSource<PackageInstallSource.Data> {
    private static final String TAG = "PackageInstallSource";
    private static final String PARAM_PACKAGE_NAME = "packageName";

    private Context mContext;
    private BroadcastReceiver mReceiver;

    /**
     * One package change; the action is the system broadcast's action.
     */
    public static class Data implements EventSource.Data {
        public final String packageName;
        public final String action;

        Data(String packageName, String action) {
            this.packageName = packageName;
            this.action = action;
        }
    }

    @Override
    public String getType() {
        return "packageInstall";
    }

    @Override
    public Data onFilter(Event event, Data data) {
        JsonObj param = event.getParam();
        // Missing or empty "packageName" lets all events through; with "packageName" set to one
        // app's package, changes to any other package return null and are dropped.
        String wanted = param == null ? null : param.optString(PARAM_PACKAGE_NAME);
        if (TextUtils.isEmpty(wanted) || wanted.equals(data.packageName)) {
            return data;
        }
        return null;
    }

    @Override
    public void onInitialize(Context context) {
        mContext = context;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // ADDED or REMOVED broadcasts flagged EXTRA_REPLACING are the halves of an update,
                // so an update is reported once, as REPLACED.
                if (!Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())
                        && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                Uri uri = intent.getData();
                // For a URI such as "package:com.example.app", the scheme-specific part is
                // "com.example.app"; intents without data fire nothing.
                String packageName = uri == null ? null : uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(packageName)) {
                    fire(new Data(packageName, intent.getAction()));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI; without this scheme the filter would not
        // match them.
        filter.addDataScheme("package");
        // The context is kept because unregistering must use the same context that registered.
        context.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onRelease() {
        if (mContext != null && mReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that is logged rather than thrown.
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "unregisterReceiver failed", e);
            }
        }
        // Nulled so a second onRelease skips unregistering.
        mReceiver = null;
    }
}
