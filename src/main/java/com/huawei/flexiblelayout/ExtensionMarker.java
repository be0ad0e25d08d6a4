/*
 * Declares an empty marker interface with nothing to implement.
 */
package com.huawei.flexiblelayout;

public interface ExtensionMarker {
}
