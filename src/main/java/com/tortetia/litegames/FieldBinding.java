/*
 * Binds a script-visible label to one Java field. It reads and writes that field by reflection on
 * the object given to setTarget, converting values between script and Java form with
 * JavaValueConverter.
 */
package com.tortetia.litegames;

import com.huawei.bohr.api.exception.EvalException;
import com.huawei.bohr.api.java_ext.JavaValueConverter;

import java.lang.reflect.Field;

public class FieldBinding implements BohrValueAccessor {

    /**
     * Null until setTarget is called; Field.get and Field.set accept a null target only for a
     * static field.
     */
    private Object target;
    private final String label;
    private final Field field;

    public FieldBinding(String label, Field field) {
        this.label = label;
        this.field = field;
    }

    @Override
    public void assignValue(Object new_value, EvalContext evalContext) throws EvalException {
        try {
            // The incoming value is first resolved in the evaluation context and then converted.
            // An access failure is rethrown as EvalException carrying that context.
            Object resolved = EvalScope.resolveValue(new_value, evalContext);
            this.field.set(this.target, JavaValueConverter.toJava(resolved));
        } catch (IllegalAccessException e) {
            throw new EvalException(e.getMessage(), evalContext);
        }
    }

    @Override
    public Object evaluate(EvalContext evalContext) throws EvalException {
        try {
            return JavaValueConverter.toScript(this.field.get(this.target));
        } catch (IllegalAccessException e) {
            throw new EvalException(e.getMessage(), evalContext);
        }
    }

    void setTarget(Object target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
