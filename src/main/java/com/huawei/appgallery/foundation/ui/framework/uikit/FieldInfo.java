/*
 * Wraps a reflected field of a Protocol together with the class to instantiate for it, which may
 * be a resolved generic type rather than the declared type. ProtocolBuilder uses it to create an
 * empty object and then store the deserialized value into the protocol.
 */
package com.huawei.appgallery.foundation.ui.framework.uikit;

import com.tortetia.litegames.AppLogger2;

import java.lang.reflect.Field;

class FieldInfo {
    private static final String LOG_TAG = "FieldInfo";
    private final Field field;
    private final Class<?> fieldType;

    public Field getField() {
        return this.field;
    }

    public Object createInstance() {
        try {
            // Needs an accessible no-argument constructor; any failure, such as an abstract or
            // interface type, yields null.
            return this.fieldType.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public Class<?> getType() {
        return this.fieldType;
    }

    public void setValue(Protocol proto, Object value) {
        Field field = this.field;
        // A null field or protocol makes this do nothing; the finally block puts back the
        // accessibility flag even when the set fails.
        if (field != null && proto != null) {
            boolean oldPermit = field.isAccessible();
            this.field.setAccessible(true);
            try {
                this.field.set(proto, value);
            } catch (IllegalAccessException e) {
                AppLogger2.logErrorException(LOG_TAG, "set value of the field exception.", e);
            } finally {
                this.field.setAccessible(oldPermit);
            }
        }
    }

    public FieldInfo(Field field) {
        this(field, field.getType());
    }

    public FieldInfo(Field field, Class<?> fieldType) {
        this.field = field;
        this.fieldType = fieldType;
    }
}
