/*
 * A callback interface that receives a non-null DownloadTaskHolder2 when it is invoked.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

public interface ResultCallback13<T> {
    void accept(@NonNull DownloadTaskHolder2<T> instance);
}
