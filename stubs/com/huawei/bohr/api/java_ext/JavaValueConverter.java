// Stand-in for the Bohr expression engine's JavaValueConverter: converts values between Java and
// the engine's script values (ExpressionValue integers, DoubleValue, BoolConstant, OperatorInfo
// strings, NullValue, ValueArguments arrays; other objects are the same on both sides).
package com.huawei.bohr.api.java_ext;

import com.tortetia.litegames.BoolConstant;
import com.tortetia.litegames.DoubleValue;
import com.tortetia.litegames.ExpressionFactory;
import com.tortetia.litegames.ExpressionValue;
import com.tortetia.litegames.NullValue;
import com.tortetia.litegames.OperatorInfo;
import com.tortetia.litegames.ValueArguments;
import com.tortetia.litegames.ValueType;

import java.lang.reflect.Array;
import java.util.List;

public final class JavaValueConverter {
    private JavaValueConverter() {
    }

    /**
     * Turns a script value into its Java form: integers to Integer, doubles to Double, booleans to
     * Boolean, strings to String, null to null and arrays to Object[] of converted elements. Anything else is already
     * a Java value and is returned as it is.
     */
    public static Object toJava(Object value) {
        if (value instanceof NullValue) {
            return null;
        }
        if (value instanceof ExpressionValue) {
            return ((ExpressionValue) value).intValue();
        }
        if (value instanceof DoubleValue) {
            return ((DoubleValue) value).getValue();
        }
        if (value instanceof BoolConstant) {
            return ((BoolConstant) value).getValue();
        }
        if (value instanceof OperatorInfo) {
            return ((OperatorInfo) value).getValue();
        }
        if (value instanceof ValueArguments) {
            ValueArguments array = (ValueArguments) value;
            Object[] elements = new Object[array.size()];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = toJava(array.get(i));
            }
            return elements;
        }
        return value;
    }

    /**
     * Turns a Java value into its script form: whole numbers to ExpressionValue, Float and Double to
     * DoubleValue, Boolean to BoolConstant, Character and String to OperatorInfo, null to NullValue,
     * and Java arrays and lists to script arrays of converted elements. Anything else (script
     * values, objects) is returned as it is.
     */
    public static Object toScript(Object value) {
        if (value == null) {
            return NullValue.INSTANCE;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return new ExpressionValue(((Number) value).longValue());
        }
        if (value instanceof Double || value instanceof Float) {
            return new DoubleValue(((Number) value).doubleValue());
        }
        if (value instanceof Boolean) {
            return new BoolConstant((Boolean) value);
        }
        if (value instanceof Character || value instanceof String) {
            return new OperatorInfo(String.valueOf(value));
        }
        if (value.getClass().isArray()) {
            Object[] elements = new Object[Array.getLength(value)];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = toScript(Array.get(value, i));
            }
            return toScriptArray(elements, JavaInterop.typeOf(value.getClass().getComponentType()));
        }
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            Object[] elements = new Object[list.size()];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = toScript(list.get(i));
            }
            return toScriptArray(elements, ValueType.OBJECT);
        }
        return value;
    }

    private static ValueArguments toScriptArray(Object[] elements, ValueType elementType) {
        return new ValueArguments("Array", elements, ExpressionFactory.createValueExpr(elementType));
    }
}
