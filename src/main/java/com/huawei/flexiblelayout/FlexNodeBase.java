/*
 * Adds nothing to UnreachableExpr; it only gives it this class name.
 */
package com.huawei.flexiblelayout;

public class FlexNodeBase extends UnreachableExpr {
}
