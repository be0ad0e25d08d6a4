package com.tortetia.litegames;

import java.util.Objects;

/**
 * A client's registered callback as a callback manager keeps it, known by the id it was
 * registered under; subclasses add the callback itself.
 */
public class CallbackInfoBase {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Two infos are equal when they carry the same registration id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CallbackInfoBase)) {
            return false;
        }
        return uuid != null && uuid.equals(((CallbackInfoBase) o).uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }
}
