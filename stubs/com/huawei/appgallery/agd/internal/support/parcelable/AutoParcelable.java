// Stand-in for the AGD kit's self-writing Parcelable: the fields marked @EnableAutoParcel are
// written class by class (superclass first), by index, and AutoCreator reads them back the same
// way into a new instance. AIDL interfaces travel as their binders.
package com.huawei.appgallery.agd.internal.support.parcelable;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AutoParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            for (Field field : parcelFields(getClass())) {
                Object value = field.get(this);
                if (IInterface.class.isAssignableFrom(field.getType())) {
                    dest.writeStrongBinder(value == null ? null : ((IInterface) value).asBinder());
                } else {
                    dest.writeValue(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot write " + getClass().getName(), e);
        }
    }

    private static List<Field> parcelFields(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != AutoParcelable.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> result = new ArrayList<>();
        for (Class<?> c : chain) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(EnableAutoParcel.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    own.add(field);
                }
            }
            Collections.sort(own, (a, b) -> Integer.compare(a.getAnnotation(EnableAutoParcel.class).value(),
                    b.getAnnotation(EnableAutoParcel.class).value()));
            result.addAll(own);
        }
        return result;
    }

    private static Object asInterface(Class<?> type, IBinder binder) throws ReflectiveOperationException {
        if (binder == null) {
            return null;
        }
        for (Class<?> inner : type.getDeclaredClasses()) {
            if ("Stub".equals(inner.getSimpleName())) {
                Method method = inner.getMethod("asInterface", IBinder.class);
                return method.invoke(null, binder);
            }
        }
        return null;
    }

    /**
     * Makes instances of the class from parcels that AutoParcelable wrote.
     */
    public static class AutoCreator<T extends AutoParcelable> implements Creator<T> {
        private final Class<T> type;

        public AutoCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T instance = constructor.newInstance();
                for (Field field : parcelFields(type)) {
                    if (IInterface.class.isAssignableFrom(field.getType())) {
                        field.set(instance, asInterface(field.getType(), source.readStrongBinder()));
                    } else {
                        field.set(instance, source.readValue(type.getClassLoader()));
                    }
                }
                return instance;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + type.getName(), e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(type, size);
        }
    }
}
