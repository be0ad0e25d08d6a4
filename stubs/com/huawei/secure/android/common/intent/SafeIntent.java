// Stand-in for the security SDK's SafeIntent: an Intent whose extras are read without letting a
// malformed extra (bad parcel, unknown Serializable class, wrong type) throw into the caller.
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    private static void onBadExtra(String what, Throwable e) {
        Log.e(TAG, what + ": " + e.getClass().getSimpleName() + " " + e.getMessage());
    }

    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("hasExtra", e);
            return false;
        }
    }

    @Override
    public Bundle getExtras() {
        try {
            Bundle extras = super.getExtras();
            if (extras != null) {
                // Unparcel now, so that a bad extra fails here and not in the caller.
                extras.size();
            }
            return extras;
        } catch (RuntimeException e) {
            onBadExtra("getExtras", e);
            return new Bundle();
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("getStringExtra", e);
            return "";
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            onBadExtra("getIntExtra", e);
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            onBadExtra("getLongExtra", e);
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            onBadExtra("getBooleanExtra", e);
            return defaultValue;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("getSerializableExtra", e);
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("getParcelableExtra", e);
            return null;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("getBundleExtra", e);
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("getStringArrayListExtra", e);
            return null;
        }
    }

    @Override
    public byte[] getByteArrayExtra(String name) {
        try {
            return super.getByteArrayExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("getByteArrayExtra", e);
            return new byte[0];
        }
    }

    @Override
    public void removeExtra(String name) {
        try {
            super.removeExtra(name);
        } catch (RuntimeException e) {
            onBadExtra("removeExtra", e);
        }
    }
}
