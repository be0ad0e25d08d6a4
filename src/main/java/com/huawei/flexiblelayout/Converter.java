/*
 * Converts an arbitrary source object into a value of type T.
 */
package com.huawei.flexiblelayout;

interface Converter<T> {
    T convert(Object source);
}
