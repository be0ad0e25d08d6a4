/*
 * Declares a callback that receives an int result on success.
 */
package com.tortetia.litegames;

public interface SuccessCallback {
    void onSuccess(int i);
}
