package com.tortetia.litegames;

import android.os.ParcelFileDescriptor;

/**
 * Callback that receives a ParcelFileDescriptor once it is ready.
 */
public interface FileDescriptorCallback {

    /**
     * Receives a ParcelFileDescriptor.
     *
     * @param descriptor the ParcelFileDescriptor
     */
    void onDescriptorReady(ParcelFileDescriptor descriptor);
}
