/*
 * Starts the target of a Dispatcher2 as an activity, either plainly or for a result from an
 * activity or a fragment, or creates its fragment with the protocol bundle as arguments. Each
 * launch path builds the intent, lets an optional LaunchCallback adjust it, then starts it. The
 * result paths return a LaunchResult tied to the same dispatcher and request code, so the reply
 * can be parsed later.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.LaunchCallback;

public class Launcher {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static Launcher instance = new Launcher();

    public static Launcher getInstance() {
        return instance;
    }

    public void launch(Context context, Dispatcher2 dispatcher, LaunchCallback callback) {
        Intent intent = dispatcher.buildIntent(context);
        if (callback != null) {
            // The callback runs after the protocol extra and target class are set, so it can add
            // flags or extras and can override either.
            callback.configureIntent(intent);
        }
        // Starting an activity from a context that is not an activity, such as an application or
        // service context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public LaunchResult launchForResult(Activity context, Dispatcher2 dispatcher, int requestCode) {
        return launchForResultWithCallback(context, dispatcher, requestCode, null);
    }

    public LaunchResult launchForResultWithCallback(Activity context, Dispatcher2 dispatcher, int requestCode, LaunchCallback callback) {
        LaunchResult result = new LaunchResult(dispatcher, requestCode);
        Intent intent = dispatcher.buildIntent(context);
        if (callback != null) {
            callback.configureIntent(intent);
        }
        context.startActivityForResult(intent, requestCode);
        return result;
    }

    public void launchWithContext(Context context, Dispatcher2 dispatcher) {
        launch(context, dispatcher, null);
    }

    public LaunchResult launchFromFragment(@NonNull Fragment fragment, Activity activity, Dispatcher2 dispatcher, int requestCode) {
        return launchFromFragmentWithCallback(fragment, activity, dispatcher, requestCode, null);
    }

    public LaunchResult launchFromFragmentWithCallback(@NonNull Fragment fragment, Activity activity, Dispatcher2 dispatcher, int requestCode, LaunchCallback callback) {
        LaunchResult result = new LaunchResult(dispatcher, requestCode);
        // The activity provides the context for the intent, while starting through the fragment
        // sends the result to the fragment's onActivityResult.
        Intent intent = dispatcher.buildIntent(activity);
        if (callback != null) {
            callback.configureIntent(intent);
        }
        fragment.startActivityForResult(intent, requestCode);
        return result;
    }

    public <T extends Fragment> T createFragment(Dispatcher2 dispatcher) {
        // The bundle is built before the stub check, so @Inject fields are filled even when null
        // is returned.
        Bundle bundle = dispatcher.buildProtocolBundle();
        // A dispatcher whose stub is an ActivityStub fails this cast with a ClassCastException.
        FragmentStub stub = (FragmentStub) dispatcher.stub;
        if (stub == null) {
            AppLogger2.logError("Launcher", "stub == null");
            return null;
        }
        Fragment fragment = stub.newFragment();
        fragment.setArguments(bundle);
        return (T) fragment;
    }
}
