/*
 * Builds a Protocol instance for a registered uri and fills its request and response parts from
 * bundles. build creates the protocol from the registry entry's protocol class. For each non-null
 * bundle, it finds the first field along the class chain whose type is a Protocol.Request or
 * Protocol.Response and resolves that field's generic type to a concrete class. It then creates a
 * value of that class and reads the bundle into it. withInput or withEmptyInput must be called
 * before build for the request part to be filled.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import android.os.Bundle;

import com.tortetia.litegames.IpcSerializer;
import com.tortetia.litegames.TypeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class ProtocolLoader {

    private String name;

    private Protocol target; //具体组件的 Protocol实例

    private Bundle inBundle;

    private Bundle outBundle;

    public ProtocolLoader(String name) {
        this.name = name;
    }

    // 沿继承链查找类型匹配的字段，并解析出该字段的实际类型
    private FieldInfo findField(Class<?> cls, Class<?> fieldType) {
        // Tracks the parameterized view of the current class, so generic field types declared in
        // superclasses resolve against the subclass's type arguments.
        Type type = cls;
        while (cls != null) {
            for (Field field : cls.getDeclaredFields()) {
                // The first match wins, searching a class's own fields before its superclasses.
                if (fieldType.isAssignableFrom(field.getType())) {
                    Type t = TypeUtils.resolve(type, field.getDeclaringClass(), field.getGenericType());
                    Class<?> targetCls = TypeUtils.getRawType(t);
                    return new FieldInfo(field, targetCls);
                }
            }
            type = TypeUtils.resolve(type, cls, cls.getGenericSuperclass());
            cls = cls.getSuperclass();
        }
        return null;
    }

    public Protocol build() {
        if (null == this.target) {
            RegisterInfo info = ProtocolRegistry.getInfo(name);
            try {
                // Any failure to instantiate returns null; a target created by an earlier call is
                // reused.
                target = info.getProtocolClass().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        IpcSerializer serializer = new IpcSerializer();
        if (inBundle != null) {
            FieldInfo fi = this.findField(target.getClass(), Protocol.Request.class);
            if (fi != null) {
                Object value = fi.createInstance();
                // The serializer's return value replaces the fresh instance before it is stored in
                // the target field.
                value = serializer.readFromBundle(inBundle, value);
                fi.setValue(target, value);
            }
        }
        if (outBundle != null) {
            FieldInfo fi = this.findField(target.getClass(), Protocol.Response.class);
            if (fi != null) {
                Object value = fi.createInstance();
                value = serializer.readFromBundle(outBundle, value);
                fi.setValue(target, value);
            }
        }
        return target;
    }

    public ProtocolLoader withEmptyInput() {
        // An empty bundle still triggers the request lookup, so the request field receives a new,
        // unfilled instance.
        inBundle = new Bundle();
        return this;
    }

    public ProtocolLoader withInput(Bundle bundle) {
        inBundle = bundle;
        return this;
    }
}
