/*
 * Single-method callback that implementers use to receive a completion signal carrying no result.
 */
package com.tortetia.litegames;

public interface ResultListener4 {
    void onComplete();
}
