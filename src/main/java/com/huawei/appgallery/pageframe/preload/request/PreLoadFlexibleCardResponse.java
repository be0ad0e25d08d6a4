/*
 * Gives lazy access to the cards array in the raw response text, parsed on the first getCards call
 * and cached after that.
 */
package com.huawei.appgallery.pageframe.preload.request;

import com.huawei.appgallery.serverreqkit.api.bean.BaseResponseBean;
import com.tortetia.litegames.AppLogger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreLoadFlexibleCardResponse extends BaseResponseBean {
    private JSONArray cards;

    public JSONArray getCards() {
        // Only a non-null array is cached. A missing key or a parse failure leaves cards null, so
        // the next call parses again.
        if (cards != null) {
            return cards;
        }
        String data = getOriginalData();
        try {
            JSONObject jData = new JSONObject(data);
            cards = jData.optJSONArray("cards");
        } catch (JSONException e) {
            // Malformed data is logged and null is returned rather than thrown.
            AppLogger2.logError("PreLoadFlexibleCardResponse", "response data meet JSONException.");
        }
        return cards;
    }
}
