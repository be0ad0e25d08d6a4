/*
 * Preloads every JSON card file bundled under the flexCards assets folder. preloadAll lists those
 * paths and hands each one to a CardLoader bound to the flexible-layout service registry as an
 * asset stream source. It then logs how many files were handled and how long that took.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类功能 : 预加载本地assets中的flexCard
 *
 */
final class FlexCardPreloader {

    private List<String> listPreloadPaths(final Context context) {
        List<String> ret = new ArrayList<>();
        String[] fileNames = null;
        try {
            // An IOException leaves fileNames null, and the method falls through to return the
            // empty list below.
            fileNames = context.getAssets().list("flexCards");
        } catch (IOException e) {
            AppLogger2.logWarning("PreloadLocalCardsTask", "loadPreloadPaths meet IOException.");
        }
        if (fileNames == null) {
            return ret;
        }

        for (String f : fileNames) {
            // Lower-casing with a fixed English locale lets ".JSON" match too, whatever the device
            // language is.
            if (f.toLowerCase(Locale.ENGLISH).endsWith(".json")) {
                ret.add("flexCards" + File.separator + f);
            }
        }
        return ret;
    }

    private void preloadCard(Context context, final String path) {
        CardLoader.from(com.huawei.flexiblelayout.ServiceRegistry.getInstance(context)).setSource(new InputStreamSource() {
            @Override
            @NonNull
            public InputStream open() throws IOException {
                // Opens a new stream from the assets on each call to open.
                return context.getAssets().open(path);
            }
        });
    }

    void preloadAll(Context context) {
        String message;
        List<String> paths = listPreloadPaths(context);

        if (paths.isEmpty()) {
            message = "initPreFlexCard asserts path empty.";
        } else {
            long t1 = System.currentTimeMillis();
            for (String p : paths) {
                preloadCard(context, p);
            }
            // The cost is in milliseconds and covers only the loop of setSource calls for all
            // files.
            message = "initPreFlexCard fileNum:" + paths.size() + ",cost:"
                    + (System.currentTimeMillis() - t1);
        }

        AppLogger2.logInfo("PreloadLocalCardsTask", message);
    }

}
