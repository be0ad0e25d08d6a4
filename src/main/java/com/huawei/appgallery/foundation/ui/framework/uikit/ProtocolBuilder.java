/*
 * Produces a Protocol instance whose request and response fields are filled from Bundles. It
 * either starts from a given protocol or creates one from the class registered under a name in
 * ProtocolRegistry. For each bundle that is set, build finds the first field whose type implements
 * Protocol.Request or Protocol.Response and creates an instance of its resolved type.
 * IpcSerializer reads the bundle into that instance, which is then stored on the protocol.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.os.Bundle;

import com.tortetia.litegames.IpcSerializer;
import com.tortetia.litegames.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class ProtocolBuilder {
    private Bundle requestBundle;
    private Bundle responseBundle;
    private Protocol protocol;
    private String protocolName;

    public ProtocolBuilder(String protocolName) {
        this.protocolName = protocolName;
    }

    public ProtocolBuilder(Protocol protocol) {
        this.protocol = protocol;
    }

    // 沿继承链查找指定类型的字段，并解析其泛型实际类型
    private FieldInfo findFieldOfType(Class<?> messageClass, Class<?> fieldType) {
        Class<?> scanClass = messageClass;
        // scanType carries the generic arguments of the class being walked, so a field typed by a
        // superclass's type variable resolves to the argument a subclass supplied before its raw
        // class is taken.
        Type scanType = messageClass;
        while (scanClass != null) {
            for (Field f : scanClass.getDeclaredFields()) {
                // Subclass fields are checked before superclass fields, and the first match in
                // declaration order wins.
                if (fieldType.isAssignableFrom(f.getType())) {
                    return new FieldInfo(f, TypeUtils.getRawType(TypeUtils.resolve(scanType, f.getDeclaringClass(), f.getGenericType())));
                }
            }
            scanType = TypeUtils.resolve(scanType, scanClass, scanClass.getGenericSuperclass());
            scanClass = scanClass.getSuperclass();
        }
        return null;
    }

    public ProtocolBuilder setRequestBundle(Bundle bundle) {
        this.requestBundle = bundle;
        return this;
    }

    public ProtocolBuilder initRequestBundle() {
        this.requestBundle = new Bundle();
        return this;
    }

    public ProtocolBuilder setResponseBundle(Bundle bundle) {
        this.responseBundle = bundle;
        return this;
    }

    public Protocol build() {
        if (this.protocol == null) {
            // Any failure here makes build return null, including a NullPointerException if the
            // lookup yields no entry.
            RegisterInfo entry = ProtocolRegistry.getInfo(this.protocolName);
            try {
                this.protocol = (Protocol) entry.getProtocolClass().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        IpcSerializer serializer = new IpcSerializer();
        // A null bundle skips that side, so a builder given only a response bundle leaves the
        // request field untouched.
        if (this.requestBundle != null) {
            FieldInfo f = findFieldOfType(this.protocol.getClass(), Protocol.Request.class);
            if (f != null) {
                f.setValue(this.protocol, serializer.readFromBundle(this.requestBundle, f.createInstance()));
            }
        }
        if (this.responseBundle != null) {
            FieldInfo f = findFieldOfType(this.protocol.getClass(), Protocol.Response.class);
            if (f != null) {
                f.setValue(this.protocol, serializer.readFromBundle(this.responseBundle, f.createInstance()));
            }
        }
        return this.protocol;
    }
}
