/*
 * Finds a ViewDataBinder by name and checks whether a name is registered.
 */
package com.tortetia.litegames;

public interface ServiceRegistry3 {

    ViewDataBinder find(String name);
    
    boolean contains2(String name);
}
