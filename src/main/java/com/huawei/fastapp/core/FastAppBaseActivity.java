/*
 * Base activity that registers each instance with FastActivityManager and AppLifecycleManager on
 * create and destroy. It routes finish() through AppLifecycleManager, which can take over the
 * finish, while finishActivityNow always calls the platform finish directly.
 * startActivityForResult raises a flag until a task posted to the main looper runs, and while it
 * is set, finish() skips the lifecycle dispatch. Listener callbacks and back press handling
 * default to doing nothing.
 */
package com.huawei.fastapp.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.api.utils.FastActivityManager;

public abstract class FastAppBaseActivity extends AppCompatActivity implements StateListener, ImageLoadListener {
    private static final String TAG = "FastAppBaseActivity";
    protected long lastStartTime;
    /**
     * Set by startActivityForResult and cleared by the task it posts; read only by finish().
     */
    private boolean startingOtherActivity = false;

    private static String objectIdentity(Object obj) {
        return obj == null ? "null" : obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode());
    }

    public enum BackPressType {
        BACK_PRESS_EVENT,
        DEFAULT
    }

    @Override
    public void finish() {
        StringBuilder sb;
        String label;
        // finish() calls made while another activity is being started finish directly, without
        // asking AppLifecycleManager.
        if (this.startingOtherActivity) {
            sb = new StringBuilder();
            label = "finish 1:";
        } else if (AppLifecycleManager.instance.dispatchFinish(this)) {
            FastLogUtils.d(TAG, "Other cases.");
            return;
        } else {
            sb = new StringBuilder();
            label = "finish 2:";
        }
        sb.append(label);
        sb.append(objectIdentity(this));
        FastLogUtils.d(TAG, sb.toString());
        finishActivityNow();
    }

    public abstract String getPagePath();

    public void finishActivityNow() {
        FastLogUtils.d(TAG, "finish 3:" + objectIdentity(this));
        super.finish();
    }

    /**
     * The base class handles no back press and returns false; subclasses override it.
     */
    public boolean dispatchBackPress(BackPressType backPressType, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onStateChanged(boolean isFastAppRunning) {
    }

    @Override
    public void onImageLoaded(String componentRef, String url, Bitmap bitmap, boolean success) {
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        FastLogUtils.d(TAG, "onCreate:" + objectIdentity(this));
        // Registration happens before super.onCreate, so the managers see the activity before the
        // framework's own creation steps.
        FastActivityManager.getInstance().push2(this);
        AppLifecycleManager.instance.dispatchCreate(this, bundle);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        FastLogUtils.d(TAG, "onDestroy:" + objectIdentity(this));
        // Unregistration and the destroy dispatch both run before super.onDestroy.
        FastActivityManager.getInstance().pop(this);
        AppLifecycleManager.instance.dispatchDestroy(this);
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int i, @Nullable Bundle bundle) {
        FastLogUtils.d(TAG, "startActivityForResult:" + objectIdentity(this));
        // Set before the posted reset is queued and before the start, so a finish() on the main
        // thread before that task runs takes the direct path.
        this.startingOtherActivity = true;
        // The flag only covers the finish() calls made while the new activity is being started.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FastAppBaseActivity.this.startingOtherActivity = false;
                FastLogUtils.d(FastAppBaseActivity.TAG,
                    "hasStartOtherActivity:" + FastAppBaseActivity.objectIdentity(FastAppBaseActivity.this));
            }
        });
        super.startActivityForResult(intent, i, bundle);
    }
}
