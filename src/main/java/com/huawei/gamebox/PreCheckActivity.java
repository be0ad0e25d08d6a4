/*
 * Base activity that runs a set of checks before showing any content. onCreate builds a
 * LifecycleDispatcher2. The createCheckManager hook may supply one; otherwise a default is built
 * with a RootChecker, reporting back through checkListener. startPreCheck starts the dispatcher. A
 * pass calls onCheckPassed and then showContent; a failure calls onCheckFailed and finish.
 * Permission results, instance-state save and restore, and destroy are forwarded to the same
 * dispatcher through checkHandler.
 */
package com.huawei.gamebox;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appmarket.service.export.check.CheckLifecycleListener;
import com.huawei.appmarket.service.export.check.RootChecker;
import com.huawei.appmarket.service.globe.view.GlobalFlowActivity;
import com.tortetia.litegames.Lifecycle;
import com.tortetia.litegames.LifecycleDispatcher2;

public abstract class PreCheckActivity extends GlobalFlowActivity {

    /**
     * Hands the end of the checks on: onStart when all have passed, onStop when one has failed.
     */
    protected final Lifecycle checkListener = new Lifecycle() {
        @Override
        public void onStop() {
            onCheckFailed();
        }

        @Override
        public void onStart() {
            onCheckPassed();
        }
    };

    LifecycleDispatcher2 checkManager;
    protected abstract void showContent();
    private final String tag = getClass().getSimpleName();


    /**
     * Releases the dispatcher so it ends its work when the activity is destroyed.
     */
    protected void releaseCheckManager() {
        if (checkManager != null) {
            checkManager.release();
        }
    }

    /**
     * Subclasses can override this to supply their own dispatcher. A non-null result replaces the
     * default, and this class then adds neither the RootChecker nor the checkListener binding.
     */
    protected LifecycleDispatcher2 createCheckManager() {
        return null;
    }

    private CheckLifecycleListener checkHandler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        CutoutUtils.setShortEdgesMode(this);

        // The dispatcher must exist before saved state is handled. handleSavedState only restores
        // into checkHandler when it is non-null, so reversing these calls would drop the restored
        // check state.
        initCheckManager();
        handleSavedState(bundle);
    }

    /**
     * Runs the checks; showContent follows once all of them have passed.
     */
    @Override
    protected void startPreCheck() {
        checkManager.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler gets onDestroy after the superclass, then the dispatcher is released.
        if (checkHandler != null) {
            checkHandler.onDestroy();
        }
        releaseCheckManager();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results because checks such as RootChecker receive this activity and
        // may ask for permissions through it.
        if (checkHandler != null) {
            checkHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // The check state is written into outState before the superclass saves its own.
        if (checkHandler != null) {
            checkHandler.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void handleSavedState(Bundle bundle) {
        super.handleSavedState(bundle);
        // A null bundle means a fresh start with nothing to restore. State is restored only when
        // the activity is being recreated.
        if (bundle != null && checkHandler != null) {
            checkHandler.restoreSavedInstanceState(bundle);
        }
    }

    protected void initCheckManager() {
        checkManager = createCheckManager();
        if (checkManager == null) {
            // Default setup: checkListener receives the outcome and a RootChecker is the single
            // check.
            checkManager = new LifecycleDispatcher2(checkListener);
            checkManager.addChecker(new RootChecker(this));
        }
        // checkHandler is the same object as checkManager, held through the CheckLifecycleListener
        // interface.
        checkHandler = checkManager;
    }

    public void onCheckFailed() {
        finish();
    }

    public void onCheckPassed() {
        showContent();

    }
}
