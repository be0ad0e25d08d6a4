package com.huawei.fastapp.quickcard.ability.impl;

import android.util.Log;

import com.huawei.fastapp.quickcard.i18n.I18nParser;
import com.huawei.fastapp.utils.FastLogUtils;

import org.apache.commons.jexl3.JexlContext;

/**
 * do card method
 *
 */
public class CardMethodImpl {
    /**
     * A key counts as defined only when it is a String and the context is non-null; anything else
     * logs and returns false.
     */
    private static final String TAG = "CardMethodImpl";

    /**
     * judge if the key defined in card data
     *
     * @param key object key
     * @param context jexl context
     * @return true if key defined in Vm context
     */
    public static boolean isKeyDefined(Object key, JexlContext context) {
        if (!(key instanceof String)) {
            FastLogUtils.print2Ide(Log.ERROR, "please input an valid key!");
            return false;
        }
        String mapKey = key.toString();
        if (context == null) {
            FastLogUtils.e(TAG, "vm context is null, error!");
            return false;
        }
        // A key stored with a null value counts as undefined. Keys absent from the context are
        // evaluated as a "${key}" expression instead, and count as defined when that yields
        // non-null.
        if (context.has(mapKey)) {
            return context.get(mapKey) != null;
        }
        Object formatResult = I18nParser.evaluateExpression("${" + mapKey + "}", context, false);
        return formatResult != null;
    }
}
