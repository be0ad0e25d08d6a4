/*
 * Converts parsed MapModel and ListModel data into typed script values. toObject builds a fresh
 * schema, defines one symbol per map key through toTypedValue, and wraps the schema's source in a
 * DataTable. toTypedValue dispatches on the Java type and recurses through toObject for maps and
 * toFunction for lists. Lists become ValueArguments whose element type comes from the first
 * element; lists of maps share one scope built from the first map, and each map is laid out
 * against it.
 */
package com.huawei.flexiblelayout;

import com.huawei.bohr.api.exception.SystemException;
import com.huawei.bohr.api.java_ext.JavaInterop;
import com.huawei.flexiblelayout.parser.expr.model.ListModel;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.tortetia.litegames.EvaluationContext;
import com.tortetia.litegames.ExpressionFactory;
import com.tortetia.litegames.ObjectGrid;
import com.tortetia.litegames.SchemaNode;
import com.tortetia.litegames.ResourceEntry;
import com.tortetia.litegames.StateCopier;
import com.tortetia.litegames.ValueArguments;
import com.tortetia.litegames.ValueType;

public class ScriptValueConverter {

    /**
     * The first element decides the branch and the element type, and every later element is cast
     * to the same kind; an empty list takes the last branch and is typed OBJECT. For [1, 2] the
     * last branch runs: the type comes from JavaInterop.typeOf(Integer.class) and both numbers are
     * wrapped one by one.
     */
    private static ValueArguments toFunction(String symbolName, ListModel array) {
        Object element = array.size() > 0 ? array.get(0) : null;
        ValueType elementType;
        Object[] elements = new Object[array.size()];
        if (element instanceof MapModel) {
            // The scope's symbols come from the first map only, so later maps can fill only those
            // keys.
            BhObjectWrapper scope = toScope(symbolName, (MapModel) element);
            elementType = scope;
            for (int i = 0; i < array.size(); ++i) {
                elements[i] = toObjectWithScope(symbolName, (MapModel) array.get(i), scope);
            }
        } else if (element instanceof ListModel) {
            // The first nested list is converted once here only to read its type, then again in
            // the loop.
            elementType = toFunction(symbolName, (ListModel) element).getType();
            for (int i = 0; i < array.size(); ++i) {
                elements[i] = toFunction(symbolName, (ListModel) array.get(i));
            }
        } else {
            elementType = array.size() == 0 ? ValueType.OBJECT : JavaInterop.typeOf(element.getClass());
            for (int i = 0; i < array.size(); ++i) {
                elements[i] = JavaInterop.wrap(array.get(i));
            }
        }
        EvaluationContext arrayExpr = ExpressionFactory.createValueExpr(elementType);
        return new ValueArguments(symbolName, elements, arrayExpr);
    }

    private static BhObjectWrapper toScope(String name, MapModel object) {
        SchemaNode schema = StateCopier.create(name);
        populateSymbols(schema, object);
        return new BhObjectWrapper(schema);
    }

    /**
     * Each map gets a new source, but values go to the index the shared scope gives their key, so
     * all rows line up. With a scope built from keys a and b, a map with keys b and c fills only
     * b's slot; c is not in the scope and is dropped, as is any key found at a depth other than 0.
     */
    private static DataTable toObjectWithScope(String symbolName, MapModel object, BhObjectWrapper scope) {
        ObjectGrid source = StateCopier.create(symbolName).getSource();
        for (String key : object.keys()) {
            ResourceEntry symbol = scope.getTarget().find(key);
            if (symbol == null || symbol.depth() != 0) {
                continue;
            }
            TypedValue2 typedValue = toTypedValue(key, object.get(key));
            source.put(symbol.index(), typedValue.value);
        }
        return new DataTable(source, scope);
    }

    /**
     * Float widens to DOUBLE and Long to INT. Values that are already converted pass through
     * unchanged. Lists and maps are converted recursively. Any other type is kept as-is and typed
     * OBJECT.
     */
    private static TypedValue2 toTypedValue(String symbolName, Object symbolValue) {
        Object convertedValue;
        ValueType valueType;
        if (symbolValue instanceof Double || symbolValue instanceof Float) {
            valueType = ValueType.DOUBLE;
            convertedValue = JavaInterop.wrap(symbolValue);
        } else if (symbolValue instanceof Integer || symbolValue instanceof Long) {
            valueType = ValueType.INT;
            convertedValue = JavaInterop.wrap(symbolValue);
        } else if (symbolValue instanceof Boolean) {
            valueType = ValueType.BOOLEAN;
            convertedValue = JavaInterop.wrap(symbolValue);
        } else if (symbolValue instanceof String) {
            valueType = ValueType.STRING;
            convertedValue = JavaInterop.wrap(symbolValue);
        } else if (symbolValue == null) {
            valueType = ValueType.NULL;
            convertedValue = JavaInterop.wrap(null);
        } else if (symbolValue instanceof DataTable) {
            DataTable object = (DataTable) symbolValue;
            valueType = object.objectType();
            convertedValue = object;
        } else if (symbolValue instanceof ValueArguments) {
            ValueArguments function = (ValueArguments) symbolValue;
            valueType = function.getType();
            convertedValue = function;
        } else if (symbolValue instanceof ListModel) {
            ValueArguments function = toFunction(symbolName, (ListModel) symbolValue);
            valueType = function.getType();
            convertedValue = function;
        } else if (symbolValue instanceof MapModel) {
            DataTable object = toObject(symbolName, (MapModel) symbolValue);
            valueType = object.objectType();
            convertedValue = object;
        } else {
            valueType = ValueType.OBJECT;
            convertedValue = symbolValue;
        }
        return new TypedValue2(symbolName, valueType, convertedValue);
    }

    /**
     * Each key is converted under its own name and defined on the schema; a key the schema already
     * holds makes defineSymbol throw.
     */
    private static void populateSymbols(SchemaNode schema, MapModel object) {
        for (String key : object.keys()) {
            Object value = object.get(key);
            TypedValue2 typedValue = toTypedValue(key, value);
            defineSymbol(schema, typedValue.name, typedValue.value, typedValue.type);
        }
    }

    /**
     * A name the schema already holds (add gives -1) throws SystemException. Otherwise the type is
     * set on row 0 of the target before the value is stored at the same index.
     */
    private static void defineSymbol(SchemaNode schema, String name, Object value, ValueType valueType) {
        int index = schema.getTarget().add(name, valueType);
        if (index == -1) {
            throw new SystemException("symbol<" + name + "> is defined");
        }
        schema.getTarget().get(0, index).setType(valueType);
        schema.getSource().put(index, value);
    }

    /**
     * Public entry point; the name labels the top schema, while each nested map or list converted
     * beneath it takes its own key as name.
     */
    public static DataTable toObject(String name, MapModel object) {
        SchemaNode schema = StateCopier.create(name);
        populateSymbols(schema, object);
        BhObjectWrapper expr = new BhObjectWrapper(schema);
        return new DataTable(schema.getSource(), expr);
    }

    /**
     * Carries the key, the chosen type and the converted value from toTypedValue back to
     * populateSymbols and toObjectWithScope.
     */
    private static class TypedValue2 {
        private final String name;
        private final ValueType type;
        private final Object value;

        private TypedValue2(String name, ValueType type, Object value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }
    }
}
