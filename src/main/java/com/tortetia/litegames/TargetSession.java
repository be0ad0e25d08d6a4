/*
 * Holds one object under a string id once assign has run; findTarget returns it only for that same
 * id, throwing IllegalStateException before any assign and IllegalArgumentException for a null or
 * different id. Assigning again replaces both id and object.
 */
package com.tortetia.litegames;

/**
 * Used to hold specific target between multiple layers of class.
 */
public final class TargetSession {
    private Object target;
    private String key;
    private boolean assigned = false;

    private TargetSession() { }

    public static TargetSession create() {
        return new TargetSession();
    }

    Object findTarget(String id) throws RuntimeException {
        if (!assigned) {
            throw new IllegalStateException("The session is unassigned");
        }
        if (id == null || !id.equals(key)) {
            throw new IllegalArgumentException("Can not found the target by the '" + id + "'");
        }
        return target;
    }

    boolean isAssigned() {
        return assigned;
    }

    void assign(String id, Object target) {
        this.target = target;
        this.key = id;
        assigned = true;
    }
}
