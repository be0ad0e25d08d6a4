/*
 * Contract for obtaining Resources, looking up a resource id by name, type and package, and
 * reading strings by id.
 */
package com.tortetia.litegames;

import android.content.res.Resources;

public interface ResourceAccessor {
    Resources getResources();

    int getResourceId(String name, String type, String packageName);

    String getString(int resId) throws Resources.NotFoundException;
}
