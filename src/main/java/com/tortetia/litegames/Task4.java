/*
 * Marker interface that adds nothing to Runnable; implementers supply only run.
 */
package com.tortetia.litegames;

public interface Task4
        extends Runnable {
}
