/*
 * Looks up resource ids by name in the app's own package. It uses a single lazily created instance
 * that is bound to the Cocos2dx activity's resources.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class ResourceHelper {
    public String packageName;
    public Resources resources;
    /**
     * Created on the first call to getInstance; init can later rebind it to another context.
     */
    public static ResourceHelper instance;

    public ResourceHelper() {
        init(Cocos2dxHelper.getActivity());
    }

    public static ResourceHelper getInstance() {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    public final void init(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /**
     * Returns 0 when there is no id resource with that name; the string and drawable lookups
     * behave the same way.
     */
    public final int getIdId(String name) {
        return resources.getIdentifier(name, "id", packageName);
    }

    public final int getStringId(String name) {
        return resources.getIdentifier(name, "string", packageName);
    }

    public final int getDrawableId(String name) {
        return resources.getIdentifier(name, "drawable", packageName);
    }
}
