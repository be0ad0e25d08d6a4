/*
 * Marker interface extending Menu without adding members, restricted to library-group use.
 */
package com.tortetia.litegames;

import android.view.Menu;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface CompatMenu extends Menu {
}
