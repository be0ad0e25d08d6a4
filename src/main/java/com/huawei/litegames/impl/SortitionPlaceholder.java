/*
 * Implements SortitionCardListener and declares no members of its own.
 */
package com.huawei.litegames.impl;

import com.huawei.appmarket.service.sortition.SortitionCardListener;

public class SortitionPlaceholder implements SortitionCardListener {
}
