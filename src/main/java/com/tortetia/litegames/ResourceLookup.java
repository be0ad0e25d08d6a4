/*
 * Looks up resource IDs by name for drawables, view IDs and strings in one package. getInstance
 * creates a shared instance on first use, and its constructor passes the Cocos2dxHelper activity
 * to init. init stores that context's Resources and package name, and each lookup calls
 * Resources.getIdentifier with the matching resource type. getIdentifier returns 0 when no
 * resource has that name, so callers should check for 0.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class ResourceLookup {
    public static ResourceLookup instance;
    public Resources resources;
    public String packageName;

    public ResourceLookup() {
        init(Cocos2dxHelper.getActivity());
    }

    public final int getDrawableId(String name) {
        return this.resources.getIdentifier(name, "drawable", this.packageName);
    }

    /**
     * init can be called again to point later lookups at another context's resources and package.
     */
    public final void init(Context context) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
    }

    public static ResourceLookup getInstance() {
        if (instance == null) {
            instance = new ResourceLookup();
        }
        return instance;
    }

    public final int getViewId(String name) {
        return this.resources.getIdentifier(name, "id", this.packageName);
    }

    public final int getStringId(String name) {
        return this.resources.getIdentifier(name, "string", this.packageName);
    }
}
