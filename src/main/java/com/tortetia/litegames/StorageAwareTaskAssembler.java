package com.tortetia.litegames;

import androidx.annotation.NonNull;

/**
 * Runs a ResultCallback13 behind the storage permission check of PermissionDownloadAssembler:
 * the holder is handed to the assembler at once when storage access is granted, or once the
 * permission result arrives; a denial goes to the holder's failure listener.
 */
public class StorageAwareTaskAssembler<T> {
    private final ResultCallback13<T> assembler;

    public StorageAwareTaskAssembler(@NonNull ResultCallback13<T> assembler) {
        this.assembler = assembler;
    }

    public void assemble(@NonNull DownloadTaskHolder2<T> holder) {
        ConvertedTask<T> task = new ConvertedTask.ConvertedTaskBuilder<T>()
                .setValue(holder.getResult())
                .setConverter(holder.getExtra())
                .setSuccessListener(holder.getSuccessListener())
                .setFailureListener(holder.getFailureListener())
                .build();
        new PermissionDownloadAssembler<T>(convertedTask -> assembler.accept(holder)).onResult(task);
    }
}
