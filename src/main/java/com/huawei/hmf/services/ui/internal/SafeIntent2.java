package com.huawei.hmf.services.ui.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Intent wrapper whose extra getters swallow exceptions thrown while reading the extras.
 */
public final class SafeIntent2 {
    /**
     * Held as passed, so changes made through getIntent() are seen by every getter.
     */
    private final Intent intent;

    private SafeIntent2(Intent intent) {
        this.intent = intent;
    }

    /**
     * No null check: with a null intent the guarded getters return their fallback and the
     * unguarded ones throw NullPointerException.
     */
    public static SafeIntent2 of(Intent intent) {
        return new SafeIntent2(intent);
    }

    public String getAction() {
        return intent.getAction();
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            // unreadable extras are treated as false
        }
        // Unlike the other getters, a failed read returns false, not defaultValue.
        return false;
    }

    public Bundle getBundleExtra(String name) {
        try {
            return intent.getBundleExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    public CharSequence getCharSequenceExtra(String name) {
        try {
            return intent.getCharSequenceExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    /**
     * Not guarded: exceptions from the Intent propagate here, as in getAction, getFlags and
     * removeExtra.
     */
    public Bundle getExtras() {
        return intent.getExtras();
    }

    public int getFlags() {
        return intent.getFlags();
    }

    public float getFloatExtra(String name, float defaultValue) {
        try {
            return intent.getFloatExtra(name, defaultValue);
        } catch (Exception e) {
            // unreadable extras fall back to the default
        }
        return defaultValue;
    }

    public int getIntExtra(String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            // unreadable extras fall back to the default
        }
        return defaultValue;
    }

    public Intent getIntent() {
        return intent;
    }

    public long getLongExtra(String name, long defaultValue) {
        try {
            return intent.getLongExtra(name, defaultValue);
        } catch (Exception e) {
            // unreadable extras fall back to the default
        }
        return defaultValue;
    }

    public Parcelable[] getParcelableArrayExtra(String name) {
        try {
            return intent.getParcelableArrayExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    /**
     * Element types are not checked here either; a mismatch surfaces only when the caller reads an
     * element.
     */
    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            return intent.getParcelableArrayListExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    /**
     * The generic return is unchecked; a stored Parcelable of another type fails at the caller's
     * assignment, outside this try.
     */
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return intent.getParcelableExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    public Serializable getSerializableExtra(String name) {
        try {
            return intent.getSerializableExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    public String getStringExtra(String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Exception e) {
            // unreadable extras are treated as absent
        }
        return null;
    }

    public void removeExtra(String name) {
        intent.removeExtra(name);
    }
}
