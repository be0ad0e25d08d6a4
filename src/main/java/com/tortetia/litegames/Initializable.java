/*
 * Declares one no-argument init method with no result for implementers to define.
 */
package com.tortetia.litegames;

public interface Initializable {

    void init();
}
