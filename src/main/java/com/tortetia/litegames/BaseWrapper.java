/*
 * Package-private subclass that only passes its layout parent to OrientedDimension.
 */
package com.tortetia.litegames;

class BaseWrapper extends OrientedDimension {
    public BaseWrapper(LayoutParent layoutParent) {
        super(layoutParent);
    }
}
