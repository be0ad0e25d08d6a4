/*
 * Interface that only extends IntResultCallback and declares nothing of its own.
 */
package com.tortetia.litegames;

public interface ExtendedDataSource extends IntResultCallback {
}
