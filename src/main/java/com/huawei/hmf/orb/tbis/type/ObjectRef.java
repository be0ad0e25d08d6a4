package com.huawei.hmf.orb.tbis.type;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands an object to script code as text: {@link #boxed()} gives a reference string that
 * {@link #unbox(String)} turns back into the object until {@link #release()}.
 */
public final class ObjectRef {
    private static final String PREFIX = "@ObjectRef:";

    private static final AtomicLong IDS = new AtomicLong();

    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

    private final long id;

    public ObjectRef(Object object) {
        id = IDS.incrementAndGet();
        OBJECTS.put(id, object);
    }

    /**
     * @return the reference string
     */
    public String boxed() {
        return PREFIX + id;
    }

    public void release() {
        OBJECTS.remove(id);
    }

    /**
     * @return the object a reference string stands for, or null once released
     */
    public static Object unbox(String boxed) {
        if (boxed == null || !boxed.startsWith(PREFIX)) {
            return null;
        }
        try {
            return OBJECTS.get(Long.parseLong(boxed.substring(PREFIX.length())));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
