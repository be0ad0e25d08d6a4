/*
 * Lets a component receive a DataFilterListener2 callback.
 */
package com.tortetia.litegames;

public interface DataFilterSetter {
    void setDataFilterListener(DataFilterListener2 dataFilterListener);
}
