package com.tortetia.litegames;

/**
 * Reads and writes values by field name. An unknown name is signalled with NoSuchFieldException.
 */
public interface FieldAccessor {
    Object getFieldValue(String str) throws NoSuchFieldException;
    void setFieldValue(String str, Object obj) throws NoSuchFieldException;
}
