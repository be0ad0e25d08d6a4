package com.huawei.appgallery.lazyload;

/**
 * Thrown when LazyLoadManager cannot create the data object of a class.
 */
public class LazyLoadException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LazyLoadException(String message) {
        super(message);
    }
}
