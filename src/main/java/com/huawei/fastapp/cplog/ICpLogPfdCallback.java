package com.huawei.fastapp.cplog;

import android.os.ParcelFileDescriptor;

/**
 * file descriptor callback
 *
 */
public interface ICpLogPfdCallback {
    /**
     * onPfdAvailable
     *
     * @param pfd ParcelFileDescriptor
     */
    void onPfdAvailable(ParcelFileDescriptor pfd);
}
