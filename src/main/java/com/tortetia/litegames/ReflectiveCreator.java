/*
 * Creates objects by class name for the "javacall" protocol. load resolves the name with
 * Class.forName, findBestConstructor scores every public constructor against the runtime classes
 * of the arguments, and create invokes the winner. A failure to load, match or construct yields
 * null rather than an exception.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;

import java.lang.reflect.Constructor;

@ApiDefine(uri = JavaCallProtocol.class, alias = "javacall")
public class ReflectiveCreator implements JavaCallProtocol {

    /**
     * The lowest score wins, and only constructors with the same argument count compete; ties keep
     * the earlier constructor because the comparison is strict.
     */
    private Constructor findBestConstructor(Class clazz, Object... constructorArgs) {
        Constructor[] constructors = clazz.getConstructors();
        Constructor bestConstructor = null;
        int bestHitIndex = Integer.MAX_VALUE;
        for (Constructor constructor : constructors) {
            int parameterCount = constructor.getParameterTypes().length;
            if(constructorArgs.length!=parameterCount) {
                continue;
            }
            int hitIndex = 0;
            for(int i=0;i<constructorArgs.length;i++) {
                Object constructorArg = constructorArgs[i];
                // Arguments must be non-null, since the runtime class of each one is read here.
                Class<?> argClz = constructorArg.getClass();
                Class<?> parameterType = constructor.getParameterTypes()[i];
                if(parameterType == argClz) {
                    hitIndex -= 4;
                }
                // Numeric arguments must match exactly or widen into a primitive parameter; for
                // example, an Integer scores -3 against int or long, scores -7 against Integer,
                // and rules out a constructor taking Long or short.
                if(isPrimitiveOrWrapper(parameterType) && isPrimitiveOrWrapper(argClz)) {
                    if(parameterType != argClz && !(parameterType.isPrimitive() && numericRank(argClz) <= numericRank(parameterType))) {
                        // MAX_VALUE can never beat bestHitIndex, so this constructor is dropped.
                        hitIndex = Integer.MAX_VALUE;
                        break;
                    }
                    hitIndex -= 3;
                } else if(parameterType.isAssignableFrom(argClz)){
                    hitIndex -= 1;
                }
            }
            if(hitIndex < bestHitIndex) {
                bestHitIndex = hitIndex;
                bestConstructor = constructor;
            }
        }
        return bestConstructor;
    }

    private static boolean isPrimitiveOrWrapper(Class<?> clz) {
        return (clz == byte.class || clz == Byte.class ||
                clz == short.class || clz == Short.class ||
                clz == int.class || clz == Integer.class ||
                clz == long.class || clz == Long.class ||
                clz == float.class || clz == Float.class ||
                clz == double.class || clz == Double.class);
    }

    private static int numericRank(Class<?> clz) {
        if(clz == byte.class || clz == Byte.class) return 1;
        if(clz == short.class || clz == Short.class) return 2;
        if(clz == int.class || clz == Integer.class) return 3;
        if(clz == long.class || clz == Long.class) return 4;
        if(clz == float.class || clz == Float.class) return 5;
        return 6;
    }

    @Override
    public Object create(String clz, Object... constructorArgs) {
        Class loadClz = load(clz);
        if(loadClz != null) {
            Constructor constructor = findBestConstructor(loadClz, constructorArgs);
            if(constructor != null) {
                try {
                    return constructor.newInstance(constructorArgs);
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    @Override
    public Class load(String clz) {
        try {
            return Class.forName(clz);
        } catch (ClassNotFoundException ignore) {
        }
        return null;
    }
}
