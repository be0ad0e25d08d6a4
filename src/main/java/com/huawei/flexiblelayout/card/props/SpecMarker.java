/*
 * Empty interface declaring no members; DpiSpecTable holds a field of this type.
 */
package com.huawei.flexiblelayout.card.props;

public interface SpecMarker {
}
