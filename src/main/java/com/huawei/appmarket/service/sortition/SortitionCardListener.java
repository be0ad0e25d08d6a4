/*
 * Declares no methods of its own and only extends MarkerInterface3.
 */
package com.huawei.appmarket.service.sortition;

import com.tortetia.litegames.MarkerInterface3;

public interface SortitionCardListener extends MarkerInterface3 {
}
