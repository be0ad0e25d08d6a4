/*
 * Static lookup tables that map a Java type to its DataProcess handler. The boxed and primitive
 * forms of Long, Integer, Float and Boolean share one handler instance. Enum handling is kept in a
 * separate table keyed only by Enum.class.
 */
package com.huawei.appgallery.datastorage.database.impl.process;

import com.tortetia.litegames.DataProcess;

import java.util.HashMap;
import java.util.Map;

public class ProcessRegistry {

    public static final Map<Class, DataProcess> processors = new HashMap();

    static {
        processors.put(String.class, new StringProcess());
        LongProcess longProcess = new LongProcess();
        processors.put(Long.class, longProcess);
        processors.put(long.class, longProcess);
        IntegerProcess integerProcess = new IntegerProcess();
        processors.put(Integer.class, integerProcess);
        processors.put(int.class, integerProcess);
        FloatProcess floatProcess = new FloatProcess();
        processors.put(Float.class, floatProcess);
        processors.put(float.class, floatProcess);
        BooleanProcess booleanProcess = new BooleanProcess();
        processors.put(Boolean.class, booleanProcess);
        processors.put(boolean.class, booleanProcess);
    }
    /**
     * Keyed by Enum.class alone, so a lookup with a concrete enum's own class finds no entry here.
     */
    public static final Map<Class, DataProcess> enumProcesses = new HashMap();

    static {
        enumProcesses.put(Enum.class, new EnumProcess());
    }
}
