/*
 * Callback that maps a string to an Integer index.
 */
package com.huawei.flexiblelayout;

public interface IntResolver {
    Integer parseIndex(String string);
}
