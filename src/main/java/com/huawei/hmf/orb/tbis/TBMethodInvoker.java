package com.huawei.hmf.orb.tbis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

/**
 * Calls a {@link TBMethod} with arguments given as text: each is taken by its NamedArg name or
 * by position, and decoded into the parameter's type by the registered {@link TextCodec}.
 */
public class TBMethodInvoker {
    private final TBMethod method;

    public TBMethodInvoker(TBMethod method) {
        this.method = method;
    }

    /**
     * @return what the method returns
     * @throws Exception what the method throws, or when it cannot be called
     */
    public Object invoke(Object target, TBParameterProvider parameters) throws Exception {
        Class<?>[] types = method.getMethod().getParameterTypes();
        Type[] genericTypes = method.getMethod().getGenericParameterTypes();
        Object[] args = new Object[types.length];
        TextCodec codec = null;
        for (int i = 0; i < types.length; i++) {
            String name = method.getArgName(i);
            String text = name != null ? parameters.getValueByName(name) : parameters.getValueByIndex(i);
            if (text == null || types[i] == String.class || types[i] == CharSequence.class
                    || types[i] == Object.class) {
                args[i] = text;
            } else {
                if (codec == null) {
                    codec = TextCodecFactory.create();
                }
                args[i] = codec.toObject(text, genericTypes[i]);
            }
        }
        try {
            return method.getMethod().invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
