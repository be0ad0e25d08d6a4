/*
 * Callback notified when a model file has finished loading successfully.
 */
package com.tortetia.litegames;

public interface ModelLoadListener {


    void modelFileLoadSuccess();
}
