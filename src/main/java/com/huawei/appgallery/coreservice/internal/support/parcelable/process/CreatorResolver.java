package com.huawei.appgallery.coreservice.internal.support.parcelable.process;

import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Finds the {@link Parcelable.Creator} that reads a Parcelable field back: the public static
 * CREATOR of the field's class, or of the class that the map names in place of it.
 */
final class CreatorResolver {
    private CreatorResolver() {
    }

    static Parcelable.Creator getCreator(Field field, Map<String, String> map)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class<?> type = field.getType();
        String className = map == null ? null : map.get(type.getName());
        if (className != null) {
            type = Class.forName(className, true, field.getDeclaringClass().getClassLoader());
        }
        Field creatorField = type.getField("CREATOR");
        if (!Modifier.isStatic(creatorField.getModifiers())) {
            throw new NoSuchFieldException("CREATOR of " + type.getName() + " is not static");
        }
        Object creator = creatorField.get(null);
        return creator instanceof Parcelable.Creator ? (Parcelable.Creator) creator : null;
    }
}
