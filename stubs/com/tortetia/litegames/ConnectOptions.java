// Stand-in for the AppGallery Connect core SDK's connect options: the config values one SDK
// instance runs with, read by path ("client/app_id").
package com.tortetia.litegames;

public interface ConnectOptions {
    /**
     * The value under the path, or null when the config has none.
     */
    String getString(String path);
}
