package com.cocos.game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the images the host picked for the game back to native code through
 * JNI.onChooseImageComplete: a JSON array with one object per image, or null when nothing was
 * picked (failure, cancel, or no picker at all).
 */
public final class ResultCallback implements GameHostListener.ChooseImageCallback {
    @Override
    public void success(ArrayList<HashMap<String, String>> images) {
        JSONArray array = new JSONArray();
        if (images != null) {
            for (Map<String, String> image : images) {
                array.put(new JSONObject(image));
            }
        }
        onResult(array.toString());
    }

    @Override
    public void failure() {
        onResult(null);
    }

    @Override
    public void cancel() {
        onResult(null);
    }

    /**
     * @param paths the picked images as JSON text, or null for none
     */
    public void onResult(String paths) {
        JNI.onChooseImageComplete(paths);
    }
}
