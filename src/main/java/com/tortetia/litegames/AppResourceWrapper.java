package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resources adapter used while ResourcesProvider.currentCode is set: a resource that has an
 * overlay named for that code (defaultLoader's name, e.g. "title_rro_code") is read from the
 * overlay, every other one as it stands.
 */
public class AppResourceWrapper extends ResourceProvider {

    public AppResourceWrapper(Context context, Resources resources) {
        super(context, resources);
    }

    @Override
    public int getResourceId(String name, String type, String packageName) {
        int overlayId = super.getResourceId(overlayName(name), type, packageName);
        return overlayId != 0 ? overlayId : super.getResourceId(name, type, packageName);
    }

    @Override
    public CharSequence getText(int id) throws Resources.NotFoundException {
        return super.getText(overlayId(id));
    }

    /**
     * The id of the overlay of id, or id itself when there is none.
     */
    private int overlayId(int id) {
        Resources resources = getResources();
        try {
            int overlayId = super.getResourceId(overlayName(resources.getResourceEntryName(id)),
                    resources.getResourceTypeName(id), resources.getResourcePackageName(id));
            return overlayId != 0 ? overlayId : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }

    private static String overlayName(String name) {
        return ResourcesProvider.defaultLoader.combine(ResourcesProvider.currentCode, name);
    }
}
