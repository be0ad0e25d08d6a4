/*
 * Stores and reads two per-card values on a CardData, a data identity string and a page-selected
 * flag. They are kept as tags under fixed private keys, so callers never handle the key strings.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.v2.data;

import com.huawei.flexiblelayout.data.CardData;


public final class FLCardDataTags {

    private static final String TAG_DATA_IDENTITY = "_Data_Identity__";

    private static final String TAG_PAGE_SELECTED = "_Page_Selected__";

    private FLCardDataTags() {
        // not call
    }

    /**
     * Falls back to defaultVal when the tag is absent or holds something other than a String; for
     * example, a tag holding the Integer 5 yields defaultVal.
     */
    public static String getDataIdentity(CardData data, String defaultVal) {
        Object object = data.getTag(TAG_DATA_IDENTITY);
        if (object instanceof String) {
            return (String) object;
        }
        return defaultVal;
    }

    public static boolean getPageSelected(CardData data, boolean defaultVal) {
        Object object = data.getTag(TAG_PAGE_SELECTED);
        if (object instanceof Boolean) {
            return (boolean) object;
        }
        return defaultVal;
    }

    public static void setDataIdentity(CardData data, String v) {
        data.setTag(TAG_DATA_IDENTITY, v);
    }

    public static void setPageSelected(CardData data, boolean selected) {
        data.setTag(TAG_PAGE_SELECTED, selected);
    }

}
