/*
 * Finds JSON card files in the flexCards assets folder and hands each one to the flexible layout
 * preloader, then logs how many were handed over and how long the loop took. initPreFlexCards
 * drives the work: loadPreloadPaths builds asset-relative paths, and preloadCard wraps each path
 * in a stream provider that opens the asset when the preloader calls open.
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
 * Task to preload local flexCards from assets/flexCards.
 *
 */
final class PreloadLocalCardsTask {

    private static final String TAG = "PreloadLocalCardsTask";

    private static final String FLEX_CARDS_JSON_ASSETS_PATH = "flexCards";

    private static final String JSON_FILE_EXTENSION = ".json";

    private List<String> loadPreloadPaths(Context context) {
        String[] fileNames = null;
        List<String> paths = new ArrayList<>();
        try {
            // An IOException leaves fileNames null, which yields an empty list and the path-empty
            // log rather than a failure.
            fileNames = context.getAssets().list(FLEX_CARDS_JSON_ASSETS_PATH);
        } catch (IOException e) {
            Logger2.warn(TAG, "loadPreloadPaths meet IOException." );

        }
        if (fileNames != null) {
            for (String fileName : fileNames) {
                // The extension check ignores case, so card.JSON is included, and each name is
                // joined with File.separator, as in flexCards/card.json.
                if (fileName.toLowerCase(Locale.ENGLISH).endsWith(JSON_FILE_EXTENSION)) {
                    paths.add(FLEX_CARDS_JSON_ASSETS_PATH + File.separator + fileName);
                }
            }
        }
        return paths;
    }

    private void preloadCard(final Context context, String path) {
        fLLayoutUtils.of(com.huawei.flexiblelayout.d.d(context)).preload(new InputStreamProvider() {
            @NonNull
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(path);
            }
        });
    }

    void initPreFlexCards(Context context) {
        String result;
        List<String> preloadPaths = loadPreloadPaths(context);
        if (preloadPaths.isEmpty()) {
            result = "initPreFlexCard asserts path empty.";
        } else {
            long timeStart = System.currentTimeMillis();
            for (String path : preloadPaths) {
                preloadCard(context, path);
            }
            // The cost is the milliseconds measured around the preload calls.
            result = "initPreFlexCard fileNum:" + preloadPaths.size() + ","
                    + "cost:" + (System.currentTimeMillis() - timeStart);
        }
        Logger2.info(TAG, result);
    }
}
