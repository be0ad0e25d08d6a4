/*
 * Exposes two ApkManagerBroadcast action strings under shorter names for shared use.
 */
package com.tortetia.litegames;

public interface KeyConstants {
    String keyOne = ApkManagerBroadcast.refreshListAction;
    String keyTwo = ApkManagerBroadcast.removeFileKeyAction;
}
