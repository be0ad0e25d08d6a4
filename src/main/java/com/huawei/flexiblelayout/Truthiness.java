package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.KeyValueStore;
import com.tortetia.litegames.SizedList;

public class Truthiness {
    /**
     * null, empty collections, maps or strings, zero and false are falsy. Numbers go through
     * intValue, so 0.5 counts as false.
     */
    public static boolean isTruthy(Object val) throws ExprException {
        if (null == val) {
            return false;
        }

        boolean ret = false;

        if (val instanceof SizedList) {
            ret = !((SizedList) val).isEmpty();
        } else if (val instanceof KeyValueStore) {
            ret = !((KeyValueStore) val).isEmpty();
        } else if (val instanceof String) {
            ret = !((String) val).isEmpty();
        } else if (val instanceof Number) {
            ret = ((Number) val).intValue() != 0;
        } else if (val instanceof Boolean) {
            ret = (Boolean) val;
        } else {
            ret = !val.toString().isEmpty();
        }

        return ret;
    }
}
