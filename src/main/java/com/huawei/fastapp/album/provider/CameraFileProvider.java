package com.huawei.fastapp.album.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * Shares the album's capture files with the system camera.
 */
public class CameraFileProvider extends FileProvider {
    /**
     * The provider's authority: the app's package name with ".album.camera.provider".
     *
     * @param context context
     * @return the authority
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".album.camera.provider";
    }
}
