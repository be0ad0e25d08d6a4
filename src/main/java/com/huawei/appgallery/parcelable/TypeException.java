package com.huawei.appgallery.parcelable;

/**
 * Thrown when a field's type cannot be written by {@link ParcelUtil}.
 */
public class TypeException extends RuntimeException {
    public TypeException(String message) {
        super(message);
    }
}
