package com.tortetia.litegames;

/**
 * Base class of Boolean type flag
 *
 */
public class BooleanFlagBase extends ExposureBean2 {
    /**
     * Defaults to false, so a flag stays off until setEnabled(true) is called.
     */
    private boolean enabled = false;

    /**
     * get if the flag is enabled or not
     * @return enabled or not
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * set if the flag is enabled or not
     * @param enabled set value
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
