// Stand-in for the Bohr expression engine's ClassRegistrar: makes a Java class usable from
// scripts as a class value named by its @Bohr annotation (else its simple name), whose members
// are the fields and methods marked @Bohr, reached by reflection.
package com.huawei.bohr.api.java_ext;

import com.tortetia.litegames.ClassObject;
import com.tortetia.litegames.ExpressionFactory;
import com.tortetia.litegames.ExpressionWrapper;
import com.tortetia.litegames.FieldBinding;
import com.tortetia.litegames.ReflectiveMethodCallable;
import com.tortetia.litegames.SchemaNode;
import com.tortetia.litegames.StateCopier;
import com.tortetia.litegames.ValueType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ClassRegistrar {
    private ClassRegistrar() {
    }

    /** Binds the class value in the context under the class's script name. */
    public static void register(ExpressionWrapper context, Class<?> type) {
        String name = scriptName(type.getAnnotation(Bohr.class), type.getSimpleName());
        SchemaNode members = StateCopier.create(name);
        for (Field field : type.getFields()) {
            Bohr bohr = field.getAnnotation(Bohr.class);
            if (bohr != null) {
                String fieldName = scriptName(bohr, field.getName());
                int id = members.getTarget().add(fieldName, JavaInterop.typeOf(field.getType()));
                members.getSource().put(id, new FieldBinding(fieldName, field));
            }
        }
        for (Method method : type.getMethods()) {
            Bohr bohr = method.getAnnotation(Bohr.class);
            if (bohr != null) {
                String methodName = scriptName(bohr, method.getName());
                Class<?>[] params = method.getParameterTypes();
                ValueType[] paramTypes = new ValueType[params.length];
                for (int i = 0; i < params.length; i++) {
                    paramTypes[i] = JavaInterop.typeOf(params[i]);
                }
                int id = members.getTarget().add(methodName,
                        ExpressionFactory.createFunctionExpr(methodName, JavaInterop.typeOf(method.getReturnType()), paramTypes));
                members.getSource().put(id, new ReflectiveMethodCallable(methodName, method));
            }
        }
        ClassObject classObject = new ClassObject(name, members.getTarget(), members.getSource());
        JavaBinder.bind(context, name, classObject, classObject);
    }

    private static String scriptName(Bohr bohr, String javaName) {
        return bohr == null || bohr.name().isEmpty() ? javaName : bohr.name();
    }
}
