/*
 * Holds the placeholder card's bound fields and turns a list of app objects into the one-card JSON
 * array that the play-history provider parses. buildCardJson tags each app with an item layout and
 * a detail id, then wraps the list in a single node carrying this card's detailId. It then wraps
 * that node in a combo card entry that also copies the card's layoutId.
 */
package com.huawei.litegames.service.store.cardv2.playhistorycard;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.tortetia.litegames.AppLogger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayHistoryBlankCardData extends CardData {

    /**
     * Each field is bound from the JSON key named in its annotation; only detailId is read in this
     * class.
     */
    @JsonPacked("name")
    private String name;
    @JsonPacked("subName")
    private String subName;
    @JsonPacked("detailId")
    private String detailId;

    public PlayHistoryBlankCardData(String json) {
        super(json);
    }

    /**
     * Edits the caller's objects in place rather than copying them; the returned array holds one
     * card object whose node list points at the same appArray.
     */
    public JSONArray buildCardJson(@NonNull JSONArray appArray) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < appArray.length(); i++) {
                JSONObject appObject = appArray.optJSONObject(i);
                // appId "42" gives detailId "app|42", and a missing appId gives "app|", because
                // optString returns an empty string.
                appObject.putOpt("detailId", "app|" + appObject.optString("appId"));
                appObject.putOpt("layoutName", "playhistoryitemcard");
            }

            JSONArray nodeListArray = new JSONArray();
            JSONObject nodeObject = new JSONObject();
            // putOpt skips null values, so a card without a detailId produces a node without that
            // key.
            nodeObject.putOpt("detailId", getDetailId());
            nodeObject.putOpt("list", appArray);
            nodeListArray.put(nodeObject);

            JSONObject cardObject = new JSONObject();
            cardObject.putOpt("name", "com.tortetia.litegames.combocard.playhistorycardv2#flsnodelist");
            cardObject.putOpt("type", "com.tortetia.litegames.combocard.playhistorycardv2#flsnodelist");
            cardObject.putOpt("data", nodeListArray);
            cardObject.putOpt("layoutName", "com.tortetia.litegames.combocard.playhistorycardv2");

            // layoutId is copied only when the card has raw JSON data.
            if (getData() != null) {
                cardObject.putOpt("layoutId", getData().optString("layoutId"));
            }

            // The card is added last, so a JSONException anywhere above returns an empty array
            // after logging.
            jsonArray.put(cardObject);
        } catch (JSONException e) {
            AppLogger2.logError("PlayHistoryBlankCardData", "card data error: " + e.getMessage());
        }
        return jsonArray;
    }

    public String getDetailId() {
        return detailId;
    }
}
