/*
 * Returns the second type argument, the validated value type, of the first generic interface a
 * validator class directly implements; for NotEmptyBytesValidator that is byte[].
 */
package com.tortetia.litegames;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeArgumentResolver {

    public static Type getValueType(Class<? extends Validator<?, ?>> validatorClass) {
        ParameterizedType interfaceType = (ParameterizedType) validatorClass.getGenericInterfaces()[0];
        return interfaceType.getActualTypeArguments()[1];
    }

}
