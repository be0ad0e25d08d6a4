/*
 * Base activity that passes each lifecycle callback and activity result on to its
 * ModularityLifecycle listeners in the order they were inserted. Every lifecycle override calls
 * super before notifying, so listeners see the activity already in the new state.
 * AgdTransparentActivity builds on it and calls its onActivityResult before doing its own routing.
 */
package com.huawei.gamecenter.gepsdk.gamecomponentlite.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.activity.SafeActivity;

import java.util.ArrayList;
import java.util.Collection;

public class ModularityActivity extends SafeActivity {

    /**
     * Initial capacity 3 only sizes the list; iteration follows insertion order.
     */
    private final Collection<ModularityLifecycle> lifecycleListeners = new ArrayList<>(3);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Listeners receive every result, including request codes that a subclass later ignores.
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Listeners write into the same Bundle after the framework has added its own state.
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onSaveState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ModularityLifecycle lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStop();
        }
    }
}
