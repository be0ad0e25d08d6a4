package com.huawei.hmf.services.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.ui.activity.ActivityCallback;
import com.huawei.hmf.services.ui.activity.ActivityResult;
import com.huawei.hmf.services.ui.internal.ActivityIntentHelper;
import com.huawei.hmf.services.ui.internal.CallingInfo;
import com.huawei.hmf.services.ui.internal.FragmentBundleHelper;

/**
 * Starts the activities and creates the fragments of UI modules, handing each its protocol.
 */
public final class Launcher {
    private static final String TAG = "Launcher";

    private static final Launcher INSTANCE = new Launcher();

    private final SparseArray<PendingResult> pending = new SparseArray<>();

    private int nextRequestCode = 1;

    private Launcher() {
    }

    public static Launcher getLauncher() {
        return INSTANCE;
    }

    public void startActivity(Context context, UIModule module) {
        startActivity(context, module, (Intent) null);
    }

    /**
     * @param intent extras, flags and {@link LauncherOptions} merged into the launch; may be null
     */
    public void startActivity(Context context, UIModule module, Intent intent) {
        Intent launch = buildIntent(context, module, intent);
        Bundle options = LauncherOptions.takeActivityOptions(launch);
        if (!(context instanceof Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(launch, options);
    }

    /**
     * Starts the activity for its result, which goes to the callback. A context that is no
     * activity cannot receive a result: the activity is only started.
     */
    public <T> void startActivity(Context context, UIModule module, ActivityCallback<T> callback) {
        if (!(context instanceof Activity)) {
            Log.w(TAG, "no activity to return a result to: " + module.getModuleName());
            startActivity(context, module);
            return;
        }
        Activity activity = (Activity) context;
        Intent launch = buildIntent(context, module, null);
        Bundle options = LauncherOptions.takeActivityOptions(launch);
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode;
            // Request codes must fit in the lower 16 bits.
            nextRequestCode = nextRequestCode % 0xffff + 1;
            pending.put(requestCode, new PendingResult(callback, module.getUIModuleSpec().getResult()));
        }
        ActivityResultFragment.attach(activity).startActivityForResult(launch, requestCode, options);
    }

    /**
     * Hands a result that an activity received on to the callback waiting for it, if any.
     */
    public void sendActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchResult(null, requestCode, resultCode, data);
    }

    void dispatchResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PendingResult result;
        synchronized (pending) {
            result = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (result != null) {
            result.callback.onResult(activity, resultCode, ActivityResult.fromIntent(data, result.resultType));
        }
    }

    /**
     * Creates the fragment of a UI module, its arguments holding the module's protocol.
     *
     * @return the fragment's delegate, or null when the fragment cannot be created
     */
    public FragmentModuleDelegate createFragment(Context context, UIModule module) {
        Object fragment;
        try {
            fragment = module.getUIModuleSpec().getType().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "create fragment failed: " + e);
            return null;
        }
        FragmentBundleHelper helper = new FragmentBundleHelper(new InjectBindingRegistry(), module.getModuleName());
        helper.putProtocol(module.getProtocolData());
        return FragmentModuleDelegate.create(fragment, helper.getBundle());
    }

    private Intent buildIntent(Context context, UIModule module, Intent intent) {
        UIModuleSpec spec = module.getUIModuleSpec();
        ActivityIntentHelper helper = new ActivityIntentHelper(new InjectBindingRegistry(), module.getModuleName());
        helper.setProtocol(module.getProtocolData());
        CallingInfo callingInfo = new CallingInfo();
        callingInfo.setPackageName(context.getPackageName());
        helper.setCallingInfo(callingInfo);
        if (spec.getResult() != Void.class) {
            helper.setResultClass(spec.getResult());
        }
        Intent launch = helper.getIntent();
        launch.setClass(context, spec.getType());
        if (intent != null) {
            launch.fillIn(intent, 0);
        }
        return launch;
    }

    private static final class PendingResult {
        final ActivityCallback callback;

        final Class<?> resultType;

        PendingResult(ActivityCallback callback, Class<?> resultType) {
            this.callback = callback;
            this.resultType = resultType;
        }
    }
}
