/*
 * Builds a CardDataProvider from a JSON raw resource instead of a network response. A lazily
 * created singleton reads the resource, parses it into a BaseDetailResponse and runs it through a
 * DataProviderCreator with an empty request and forFragment set to true.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class LocalCardManager {
    private static final String TAG = "LocalCardManager";
    private static final Object lock = new Object();
    private static LocalCardManager instance;

    public static LocalCardManager getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new LocalCardManager();
            }
            return instance;
        }
    }

    /**
     * Lines are joined with no separator, so line breaks in the file are dropped; JSON parsing is
     * not affected. On an IOException the text read so far is returned, which may be empty or
     * partial.
     */
    private String readRawJson(Context context, int resId) {
        InputStream fis = null;
        BufferedReader br = null;
        StringBuilder json = new StringBuilder(256);
        try {
            fis = context.getResources().openRawResource(resId);
            br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

            for (String line = br.readLine(); line != null; line = br.readLine()) {
                json.append(line);
            }
        } catch (IOException e) {
            AppLogger2.logError(TAG, "loadJSON error!");
        } finally {
            // Both the raw stream and the reader are closed quietly, whichever of them was opened.
            FileUtils.closeQuietly(fis);
            FileUtils.closeQuietly(br);
        }
        return json.toString();
    }

    /**
     * Overridable factory; the default LocalDataProviderCreator also marks section ends after
     * loading.
     */
    protected DataProviderCreator createCreator() {
        return new LocalDataProviderCreator();
    }

    /**
     * The provider is cleared before reading, so on any parse or creator failure it is left empty
     * or only partly filled, and the error is only logged.
     */
    public void fillCardDataProvider(Context context, CardDataProvider provider, int resId) {
        if (null == provider) {
            AppLogger2.logError(TAG, "CardDataProvider cannot be null");
            return;
        }
        provider.clearChunks();
        BaseDetailResponse response = new BaseDetailResponse();
        String json = readRawJson(context, resId);
        try {
            response.fromJson(new JSONObject(json));
            // An empty request is used, so the page number read by parseResponse is whatever
            // BaseDetailRequest starts with.
            BaseDetailRequest request = new BaseDetailRequest();
            createCreator().parseResponse(provider, request, response, true);
        } catch (Exception e) {
            AppLogger2.logError(TAG, "getCardDataProvider error!");
        }
    }

    /**
     * Always returns a new provider, even when the resource could not be read or parsed.
     */
    public CardDataProvider createCardDataProvider(Context context, int resId) {
        CardDataProvider provider = new CardDataProvider(context);
        fillCardDataProvider(context, provider, resId);
        return provider;
    }
}
