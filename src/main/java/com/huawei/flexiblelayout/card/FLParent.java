/*
 * Gives the enclosing parent, letting callers walk up the tree of cells.
 */
package com.huawei.flexiblelayout.card;

public interface FLParent {

    FLParent getParent();
}
