/*
 * Single-method callback that receives a typed result, so a lambda can implement it.
 */
package com.tortetia.litegames;

public interface SuccessListener<TResult> {
    void onSuccess(TResult tresult);
}
