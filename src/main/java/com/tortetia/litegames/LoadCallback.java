/*
 * Reports a page load outcome: onResult carries a success flag, and onFail carries only the page.
 */
package com.tortetia.litegames;

public interface LoadCallback {
    void onResult(String page, boolean result);

    void onFail(String page);
}
