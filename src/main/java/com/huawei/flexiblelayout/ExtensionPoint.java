/*
 * Declares an interface that adds nothing to UnaryExprTarget.
 */
package com.huawei.flexiblelayout;

public interface ExtensionPoint extends UnaryExprTarget {

}
