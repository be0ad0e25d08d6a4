/*
 * Exposes two ProcessConstants values under the names KEY_PRIMARY and KEY_SECONDARY.
 */
package com.tortetia.litegames;

public interface ConstantKeys {
    String KEY_PRIMARY = ProcessConstants.ACTION_APK_REMOVED;
    String KEY_SECONDARY = ProcessConstants.EXTRA_PACKAGE_PATH;
}
