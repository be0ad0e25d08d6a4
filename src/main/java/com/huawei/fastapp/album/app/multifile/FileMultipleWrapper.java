/*
 * Builder-style launcher for the multi-file picker. Callers set the result and cancel callbacks,
 * then start() copies them into the picker activity's static slots and opens it. The callbacks
 * travel through static state rather than the intent, so they must be set before start(). A later
 * start() overwrites the callbacks of an earlier one.
 */
package com.huawei.fastapp.album.app.multifile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.fastapp.album.AlbumConsumer;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.AlbumActivityRegistry;

import java.util.ArrayList;

public class FileMultipleWrapper {
    private Context context;

    private AlbumConsumer<ArrayList<String>> resultCallback;

    private AlbumConsumer<String> cancelCallback;

    public FileMultipleWrapper(Context context) {
        this.context = context;
    }

    public FileMultipleWrapper setCancelCallback(AlbumConsumer<String> cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public FileMultipleWrapper setResultCallback(AlbumConsumer<ArrayList<String>> resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    public void start() {
        // Without a context nothing is launched, and neither callback is stored or ever fires.
        if (context == null) {
            return;
        }
        try {
            MultiFilePickActivity.setResultCallback(resultCallback);
            MultiFilePickActivity.setCancelCallback(cancelCallback);
            Intent intent = new Intent(context, AlbumActivityRegistry.getMultiFilePickActivity());
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            FastLogUtils.e("pick files start activity fail");
        }
    }
}
