/*
 * Implements ShapeFillListener and declares no members of its own.
 */
package com.huawei.litegames.impl;

import com.tortetia.litegames.ShapeFillListener;

public class ProviderPlaceholder implements ShapeFillListener {
}
