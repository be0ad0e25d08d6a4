/*
 * Predicate deciding whether a view is accepted, given a view group.
 */
package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;

public interface ViewGroupFilter {
    boolean accept(ViewGroup viewGroup, View view);
}
