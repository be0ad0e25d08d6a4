/*
 * Mutable holder for one field's metadata: its name, a separately stored name hash, a class
 * object, and its FieldAnnotationMeta. Only the name is set at construction; the other fields are
 * set afterwards.
 */
package com.huawei.quickapp.invokers;

import com.tortetia.litegames.FieldAnnotationMeta;

/**
 * field data struct
 *
 */
public class FieldInfo {

    /**
     * to which the field attaches
     */
    private Class<?> clzz;
    /**
     * field name
     */
    private String name;

    private FieldAnnotationMeta fieldMetaData;

    /**
     * Not derived from name. It stays 0 until setNameHashCode is called, and setName does not
     * update it.
     */
    private int nameHashCode;

    public FieldInfo(String fieldName) {
        this.name = fieldName;
    }

    public Class<?> getClzz() {
        return clzz;
    }

    public FieldAnnotationMeta getFieldMetaData() {
        return fieldMetaData;
    }

    public String getName() {
        return name;
    }

    public int getNameHashCode() {
        return nameHashCode;
    }

    public void setClzz(Class<?> clzz) {
        this.clzz = clzz;
    }

    public void setFieldMetaData(FieldAnnotationMeta fieldMetaData) {
        this.fieldMetaData = fieldMetaData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameHashCode(int nameHashCode) {
        this.nameHashCode = nameHashCode;
    }
}
