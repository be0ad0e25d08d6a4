/*
 * Pairs a Protocol with a Stub that names an activity or fragment class, and turns them into an
 * Intent for Launcher and LaunchResult. Before each serialization, @Inject fields of the protocol
 * that are still null get stubs looked up in ProtocolRegistry by the annotation's uri, across the
 * whole class hierarchy. IpcSerializer then writes the protocol into a Bundle stored under the
 * "_protocol" extra. One Intent is created lazily and reused, so repeated calls return the same
 * object with that extra rewritten.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.appgallery.foundation.ui.framework.uikit.annotation.Inject;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.IpcSerializer;

import java.lang.reflect.Field;

public class Dispatcher2 {
    private static final String LOG_TAG = "Offer";
    protected Intent intent;
    protected Protocol protocol;
    protected Stub stub;

    public Dispatcher2(Stub stub, Protocol protocol) {
        this.stub = stub;
        this.protocol = protocol;
    }

    public Dispatcher2(String uri, Protocol protocol) {
        // An activity registered for the uri wins over a fragment; if neither is registered the
        // constructor throws, so this path always ends with a stub.
        Class activityClass = ProtocolRegistry.getActivityClass(uri);
        if (activityClass != null) {
            this.stub = new ActivityStub(activityClass);
        } else {
            Class fragmentClass = ProtocolRegistry.getFragmentClass(uri);
            if (fragmentClass != null) {
                this.stub = new FragmentStub(fragmentClass);
            }
        }
        this.protocol = protocol;
        if (this.stub == null) {
            throw new IllegalArgumentException(uri + " is not registered!");
        }
    }

    private Intent createIntent() {
        if (this.intent == null) {
            this.intent = new Intent();
        }
        // Rewritten on every call, so the bundle reflects the protocol's current field values; a
        // null protocol stores a null bundle.
        this.intent.putExtra("_protocol", buildProtocolBundle());
        return this.intent;
    }

    // 为未赋值的@Inject字段按注解中的名称注入对应的桩
    private void injectField(Protocol protocol, Field field) throws IllegalAccessException {
        // The old accessibility flag is put back at the end, so the Field is left as it was found.
        boolean isAccessible = field.isAccessible();
        field.setAccessible(true);
        // Only null fields are filled, so values the caller set are kept and a second injection
        // changes nothing.
        if (field.get(protocol) == null) {
            String uri = field.getAnnotation(Inject.class).value();
            // A field typed as ActivityStub or any supertype of it, such as Stub, gets an activity
            // stub; every other @Inject field gets a fragment stub.
            if (field.getType().isAssignableFrom(ActivityStub.class)) {
                field.set(protocol, ActivityStub.ofActivity(ProtocolRegistry.getActivityClass(uri)));
            } else {
                field.set(protocol, FragmentStub.of(ProtocolRegistry.getFragmentClass(uri)));
            }
        }
        field.setAccessible(isAccessible);
    }

    public Intent buildIntent(Context context) {
        Intent intent = createIntent();
        // stub.get() supplies the target class, which makes the intent explicit.
        intent.setClass(context, this.stub.get());
        return intent;
    }

    public Intent newIntent() {
        return createIntent();
    }

    protected Bundle buildProtocolBundle() {
        if (this.protocol == null) {
            return null;
        }
        injectFields();
        IpcSerializer serializer = new IpcSerializer();
        return serializer.writeToBundle(this.protocol, new Bundle());
    }

    protected void injectFields() {
        Protocol protocol = this.protocol;
        if (protocol != null) {
            // Superclasses are scanned too, because getDeclaredFields lists only the fields
            // declared on that exact class.
            for (Class<?> cls = protocol.getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Field f : cls.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Inject.class)) {
                        try {
                            injectField(this.protocol, f);
                        } catch (IllegalAccessException e) {
                            // A failed field is logged, and injection continues with the remaining
                            // fields.
                            AppLogger2.logError(LOG_TAG, "inject error IllegalAccessException!");
                        }
                    }
                }
            }
        }
    }
}
