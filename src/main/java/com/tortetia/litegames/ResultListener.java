/*
 * Callback that receives a single ResultData through onResult.
 */
package com.tortetia.litegames;

public interface ResultListener {
    void onResult(ResultData resultData);
}
