package com.huawei.hmf.orb.dexloader.internal;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An Instrumentation that stands in for the one the app was started with: it takes over the
 * base's state, so the calls it does not override behave as before, and passes activity
 * creation to the base.
 */
public class InstrumentationDelegate extends Instrumentation {
    private static final String TAG = "InstrumentationDelegate";

    private final Instrumentation base;

    public InstrumentationDelegate(Instrumentation base) {
        this.base = base;
        copyState(base);
    }

    private void copyState(Instrumentation from) {
        for (Field field : Instrumentation.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(from));
            } catch (Throwable t) {
                // A field the runtime does not let us reach keeps its default value.
                Log.w(TAG, "copy field " + field.getName() + " failed: " + t.getMessage());
            }
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return base.newActivity(cl, className, intent);
    }
}
