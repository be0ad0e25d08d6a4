// Stand-in for HMS Core's BridgeActivity: a transparent activity that makes the delegate named in
// its intent and hands its life (create, results, key presses, configuration, destroy) on to it.
// It must be declared in the app's manifest.
package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.huawei.secure.android.common.intent.SafeIntent;

public class BridgeActivity extends Activity {
    public static final String EXTRA_DELEGATE_CLASS_NAME = "intent.extra.DELEGATE_CLASS_OBJECT";

    private static final String TAG = "BridgeActivity";

    private IBridgeActivityDelegate delegate;

    public static Intent getIntentStartBridgeActivity(Activity activity, String delegateClassName) {
        Intent intent = new Intent(activity, BridgeActivity.class);
        intent.putExtra(EXTRA_DELEGATE_CLASS_NAME, delegateClassName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = new SafeIntent(getIntent()).getStringExtra(EXTRA_DELEGATE_CLASS_NAME);
        try {
            delegate = (IBridgeActivityDelegate) Class.forName(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
            Log.e(TAG, "no delegate " + name + ": " + e.getClass().getSimpleName());
            finish();
            return;
        }
        delegate.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate == null || !delegate.onBridgeActivityResult(requestCode, resultCode, data)) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            delegate.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onBridgeConfigurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.onBridgeActivityDestroy();
        }
        super.onDestroy();
    }
}
