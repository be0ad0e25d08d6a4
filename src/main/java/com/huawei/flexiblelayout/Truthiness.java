/*
 * Converts an expression value to a boolean: null, empty lists, maps and strings, zero numbers and
 * false are false.
 */
package com.huawei.flexiblelayout;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;

public class Truthiness {
    public static boolean isTruthy(Object val) throws ExprException {
        if (null == val) {
            return false;
        }

        boolean ret = false;

        if (val instanceof ListModel) {
            ret = !((ListModel) val).isEmpty();
        } else if (val instanceof MapModel) {
            ret = !((MapModel) val).isEmpty();
        } else if (val instanceof String) {
            ret = !((String) val).isEmpty();
        } else if (val instanceof Number) {
            // intValue truncates, so 0.5 counts as false and 2.7 as true.
            ret = ((Number) val).intValue() != 0;
        } else if (val instanceof Boolean) {
            ret = (Boolean) val;
        } else {
            // Any other object is true unless its toString text is empty.
            ret = !val.toString().isEmpty();
        }

        return ret;
    }
}
