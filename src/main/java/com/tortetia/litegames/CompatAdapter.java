package com.tortetia.litegames;

/**
 * Adds nothing to AdapterBase. It only passes the host to the superclass constructor.
 */
class CompatAdapter extends AdapterBase {
    public CompatAdapter(AdapterHost fl) {
        super(fl);
    }
}
