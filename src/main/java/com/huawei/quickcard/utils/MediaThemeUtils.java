/*
 * Applies a card's theme from a media list that is wrapped into a CardDataObject. When alterType
 * is true, the entries pick a fixed mode. Otherwise the mode goes back to AUTO and the entries are
 * passed to the context as theme-change names.
 */
package com.huawei.quickcard.utils;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.ThemeMode;
import com.huawei.quickcard.base.interfaces.CardDataObject;
import com.huawei.quickcard.base.wrapper.WrapDataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Dark mode change utility class.
 *
 */
public class MediaThemeUtils {
    private static final String TAG = "MediaThemeUtils";

    /**
     * Set the dark mode for Card.
     *
     * @param cardContext Card context
     * @param resources Media resources
     * @param alterType Media type
     */
    public static void setMediaTheme(CardContext cardContext, Object resources, Object alterType) {
        if (cardContext == null) {
            return;
        }
        // A missing or non-true alterType falls back to false and takes the reset branch.
        boolean isActivated = ExpressionUtils.isTrue(alterType, false);
        Object data = WrapDataUtils.wrap(resources);
        if (!(data instanceof CardDataObject)) {
            return;
        }
        CardDataObject list = (CardDataObject) data;
        int size = list.size();
        // Later entries win: with ["dark", "light"] the mode ends as LIGHT, and a list with
        // neither word stays AUTO.
        if (isActivated) {
            ThemeMode themeMode = ThemeMode.AUTO;
            for (int i = 0; i < size; ++i) {
                if ("dark".equals(list.getString(i))) {
                    themeMode = ThemeMode.DARK;
                } else if ("light".equals(list.getString(i))) {
                    themeMode = ThemeMode.LIGHT;
                }
            }
            cardContext.setThemeMode(themeMode);
        } else {
            cardContext.setThemeMode(ThemeMode.AUTO);
            Set<String> names = new HashSet<>(size);
            for (int i = 0; i < size; ++i) {
                // Entries without a string value become "", and the set merges duplicates.
                names.add(list.getString(i, ""));
            }
            cardContext.onThemeChange(names);
        }
    }
}
