package com.huawei.flexiblelayout;

import com.huawei.bohr.api.exception.SystemException;
import com.huawei.bohr.api.java_ext.JavaInterop;
import com.tortetia.litegames.ArrayExpr;
import com.tortetia.litegames.ExpressionFactory;
import com.tortetia.litegames.KeyValueStore;
import com.tortetia.litegames.ObjectGrid;
import com.tortetia.litegames.SchemaNode;
import com.tortetia.litegames.SchemaSymbol;
import com.tortetia.litegames.SizedList;
import com.tortetia.litegames.StateCopier;
import com.tortetia.litegames.ValueType;

public class ScriptValueConverter {

    /**
     * The first element decides the element type and how every element is converted, so every
     * later element must be the same kind or its cast throws ClassCastException. The first element
     * must be non-null, because a null one reaches getClass.
     */
    private static ScriptFunction toFunction(String symbolName, SizedList array) {
        Object element = array.get(0);
        ValueType elementType;
        Object[] elements = new Object[array.size()];
        if (element instanceof KeyValueStore) {
            // All map elements share one scope built from the first map's keys and value types;
            // keys that appear only in later maps are dropped during conversion.
            BhObjectWrapper scope = toScope(symbolName, (KeyValueStore) element);
            elementType = scope;
            for (int i = 0; i < array.size(); ++i) {
                elements[i] = toObjectWithScope(symbolName, (KeyValueStore) array.get(i), scope);
            }
        } else if (element instanceof SizedList) {
            // The element type comes from converting the first sublist on its own; the loop below
            // converts that sublist again from index 0.
            elementType = toFunction(symbolName, (SizedList) element).getType();
            for (int i = 0; i < array.size(); ++i) {
                elements[i] = toFunction(symbolName, (SizedList) array.get(i));
            }
        } else {
            elementType = JavaInterop.typeOf(element.getClass());
            for (int i = 0; i < array.size(); ++i) {
                elements[i] = JavaInterop.wrap(array.get(i));
            }
        }
        ArrayExpr arrayExpr = ExpressionFactory.createValueExpr(elementType);
        return new ScriptFunction(symbolName, elements, arrayExpr);
    }

    /**
     * Builds a fresh schema named after the symbol and defines each key of the map in it, with the
     * type and value the map gives.
     */
    private static BhObjectWrapper toScope(String name, KeyValueStore object) {
        SchemaNode schema = StateCopier.create(name);
        populateSymbols(schema, object);
        return new BhObjectWrapper(schema);
    }

    /**
     * Values are stored by the index of the shared scope's symbol, so keys missing from the scope
     * and symbols whose kind is not 0 are skipped. Only the source of the new schema is used.
     */
    private static DataTable toObjectWithScope(String symbolName, KeyValueStore object, BhObjectWrapper scope) {
        ObjectGrid source = StateCopier.create(symbolName).getSource();
        for (String key : object.keys()) {
            SchemaSymbol symbol = scope.schema().lookup(key);
            if (symbol == null || symbol.kind() != 0) {
                continue;
            }
            TypedValue2 typedValue = toTypedValue(key, object.get(key));
            source.put(symbol.index(), typedValue.value);
        }
        return new DataTable(source, scope);
    }

    /**
     * Float widens to DOUBLE and Long to INTEGER. Values that are already converted pass through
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
            valueType = ValueType.INTEGER;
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
        } else if (symbolValue instanceof ScriptFunction) {
            ScriptFunction function = (ScriptFunction) symbolValue;
            valueType = function.getType();
            convertedValue = function;
        } else if (symbolValue instanceof SizedList) {
            ScriptFunction function = toFunction(symbolName, (SizedList) symbolValue);
            valueType = function.getType();
            convertedValue = function;
        } else if (symbolValue instanceof KeyValueStore) {
            DataTable object = toObject(symbolName, (KeyValueStore) symbolValue);
            valueType = object.objectType();
            convertedValue = object;
        } else {
            valueType = ValueType.OBJECT;
            convertedValue = symbolValue;
        }
        return new TypedValue2(symbolName, valueType, convertedValue);
    }

    /**
     * Each key is converted and then defined in the schema, so the schema must already hold a slot
     * for every key.
     */
    private static void populateSymbols(SchemaNode schema, KeyValueStore object) {
        for (String key : object.keys()) {
            Object value = object.get(key);
            TypedValue2 typedValue = toTypedValue(key, value);
            defineSymbol(schema, typedValue.name, typedValue.value, typedValue.type);
        }
    }

    /**
     * A name the schema does not hold (index -1) throws SystemException. Otherwise the type is set
     * on row 0 of the target before the value is stored at the same index.
     */
    private static void defineSymbol(SchemaNode schema, String name, Object value, ValueType valueType) {
        int index = schema.getTarget().indexOf(name);
        if (index == -1) {
            throw new SystemException("symbol<" + name + "> is defined");
        }
        schema.getTarget().get(0, index).setType(valueType);
        schema.getSource().put(index, value);
    }

    /**
     * Public entry point that turns a map into a DataTable whose source and expression share one
     * schema.
     */
    public static DataTable toObject(String name, KeyValueStore object) {
        SchemaNode schema = StateCopier.create(name);
        populateSymbols(schema, object);
        BhObjectWrapper expr = new BhObjectWrapper(schema);
        return new DataTable(schema.getSource(), expr);
    }

    /**
     * Carries a converted value together with its symbol name and resolved type.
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
