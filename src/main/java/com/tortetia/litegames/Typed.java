package com.tortetia.litegames;

/**
 * Shared by items that expose an integer type through getType.
 */
interface Typed {

    /**
     * Return item type.
     *
     * @return item type
     */
    int getType();
}
