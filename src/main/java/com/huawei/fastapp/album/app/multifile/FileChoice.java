/*
 * Holds a context and gives out a new FileMultipleWrapper bound to it for each pick request.
 */
package com.huawei.fastapp.album.app.multifile;

import android.content.Context;

public class FileChoice {
    private Context context;

    public FileChoice(Context context) {
        this.context = context;
    }

    public FileMultipleWrapper createWrapper() {
        return new FileMultipleWrapper(context);
    }
}
