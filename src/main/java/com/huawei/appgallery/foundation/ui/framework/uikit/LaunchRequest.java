/*
 * Describes one page launch: the target Stub and the Protocol to pass to it. The uri constructor
 * resolves the target through ProtocolRegistry. Building an intent or bundle first fills the
 * protocol's null @Inject fields with stubs resolved from their uris. The protocol is then
 * serialized into a Bundle stored under "_protocol", which ActivityDelegate and ContractFragment
 * read back.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.appgallery.foundation.ui.framework.uikit.annotation.Inject;
import com.tortetia.litegames.PageReplaceStrategy;
import com.tortetia.litegames.IpcSerializer;

import java.lang.reflect.Field;

public class LaunchRequest {

    protected Stub stub;

    protected Protocol protocol;

    /**
     * Created lazily and reused, so each build puts a freshly built bundle into the same intent.
     */
    protected Intent intent;

    public LaunchRequest(Stub stub, Protocol protocol) {
        this.stub = stub;
        this.protocol = protocol;
    }

    public LaunchRequest(String protocolUri, Protocol protocol) {
        // A uri maps to a single registry entry, so at most one of the two lookups returns a
        // class.
        Class<?> clazz = ProtocolRegistry.getActivityClass(protocolUri);
        if (null != clazz) {
            this.stub = new ActivityStub((Class<? extends Activity>) clazz);
        } else {
            clazz = ProtocolRegistry.getFragmentClass(protocolUri);
            if (null != clazz) {
                this.stub = new FragmentStub((Class<? extends Fragment>) clazz);
            }
        }
        this.protocol = protocol;
        if (null == this.stub) {
            // An unregistered uri fails here, at construction, rather than at launch time.
            throw new IllegalArgumentException(protocolUri + " is not registered!");
        }
    }

    private Intent buildIntent() {
        if (null == intent) {
            intent = new Intent();
        }
        Bundle bundle = buildBundle();
        intent.putExtra("_protocol", bundle);
        return intent;
    }

    private void injectField(final Protocol target, Field field) throws
            IllegalAccessException {
        // Remembers the field's accessibility so it can be restored after the private field is
        // written.
        boolean accessible = field.isAccessible();
        field.setAccessible(true);
        // Fields the caller already set are left alone; only null ones receive a stub.
        if (field.get(target) == null) {
            Inject inject = field.getAnnotation(Inject.class);
            final String protocolUri = inject.value();
            // A field whose type accepts an ActivityStub, such as Stub or ActivityStub, gets an
            // activity stub; every other field gets a FragmentStub. An unregistered uri gives null
            // either way.
            Object value = field.getType().isAssignableFrom(ActivityStub.class) ?
                    ActivityStub.ofActivity(ProtocolRegistry.getActivityClass(protocolUri)) :
                    FragmentStub.of(ProtocolRegistry.getFragmentClass(protocolUri));
            field.set(target, value);
        }
        field.setAccessible(accessible);
    }

    public Intent getIntent() {
        return buildIntent();
    }

    public Intent createIntent(Context ctx) {
        Intent intent = buildIntent();
        intent.setClass(ctx, stub.get());
        return intent;
    }

    protected void injectFields() {
        if (null == this.protocol) {
            return;
        }
        Class<?> cls = this.protocol.getClass();
        // Walks the whole class chain so @Inject fields declared in protocol superclasses are
        // filled too.
        while (cls != null) {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Inject.class)) {
                    try {
                        injectField(this.protocol, field);
                    } catch (IllegalAccessException e) {
                        PageReplaceStrategy.PAGE_REPLACE.e("Offer",
                                "inject error IllegalAccessException!");
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }

    protected Bundle buildBundle() {
        if (null == this.protocol) {
            // Without a protocol the result is null.
            return null;
        }
        // Injection runs first so the serializer sees the filled @Inject fields.
        this.injectFields();
        IpcSerializer serializer = new IpcSerializer();
        return serializer.writeToBundle(this.protocol, new Bundle());
    }
}
