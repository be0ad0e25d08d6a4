// Stand-in for the Bohr expression engine's JavaBinder: defines a named value of a given script
// type in a script context, so scripts run there can use it by that name.
package com.huawei.bohr.api.java_ext;

import com.tortetia.litegames.ExpressionWrapper;
import com.tortetia.litegames.SchemaNode;
import com.tortetia.litegames.ValueType;

public final class JavaBinder {
    private JavaBinder() {
    }

    /**
     * Adds the name with its type to the context's names and stores the value under the id that
     * adding gives.
     */
    public static void bind(ExpressionWrapper context, String name, Object value, ValueType type) {
        SchemaNode scope = context.getExpression();
        int id = scope.getTarget().add(name, type);
        scope.getSource().put(id, value);
    }
}
