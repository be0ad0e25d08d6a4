/*
 * Turns a JSON node into child data items of a group: parseObject gets the parent from
 * getGroupData, tries a named card first, and otherwise tries a combo. A combo is accepted only
 * when its name is non-empty, any layout URI it names loads through the card manager, and the
 * resolver registry has a node spec for that name. Each element of the combo's data array then
 * becomes one combo item.
 */
package com.huawei.flexiblelayout.parser.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.DataItem;
import com.huawei.flexiblelayout.parser.cardmanager.CardInfo;
import com.huawei.flexiblelayout.parser.cardmanager.CardManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetachDataParser extends CardDataParserBase {
    private static final String TAG = "DetachDataParser";

    /**
     * May be null; downloadLayout then loads nothing and reports success.
     */
    private final CardManager mCardManager;

    public DetachDataParser(@NonNull Context context, @NonNull ServiceRegistry engine, CardManager cardManager) {
        super(context, engine);
        mCardManager = cardManager;
    }

    private void parseComboCard(DataItem parent, String comboName, JSONObject node) {
        JSONArray data = node.optJSONArray(keyAttrs().data());
        if (data == null) {
            Log.w(TAG, "Ignore dirty data, Not found data for combo: " + comboName + ".");
            return;
        }
        int viewId = node.optInt(keyAttrs().id(), 0);
        // Example: a data array of three elements gives up to three children, all sharing viewId
        // and comboName; an element for which fireComboStart returns null is dropped.
        for (int i = 0; i < data.length(); i++) {
            DataItem item = fireComboStart(parent, DataItem.comboIt(viewId, comboName).setData(data.opt(i)));
            if (item != null) {
                parent.addChild(item);
            }
        }
    }

    boolean downloadLayout(String uri) {
        if (mCardManager != null) {
            Log.i(TAG, "download combo-layout or quick-layout by uri: " + uri + ".");
            CardInfo card = mCardManager.loadCard(uri, null, true);
            if (card == null) {
                return false;
            }
            // type 1: the card content is a layout definition
            if (card.getType() == 1) {
                // Parsing and registering happen here, before findCombo runs its isDefinedNodeSpec
                // check.
                CardLayoutParserImpl cardLayoutParser = new CardLayoutParserImpl(mFLEngine);
                cardLayoutParser.parseObject(card.getContent());
                cardLayoutParser.registerAll();
            }
        }
        return true;
    }

    String findCombo(JSONObject node) {
        String comboName = node.optString(keyAttrs().name(), "");
        if (TextUtils.isEmpty(comboName)) {
            return "";
        }
        String uri = node.optString(keyAttrs().layoutUri(), "");
        // A URI is optional; when one is present, a failed load rejects the combo even if its spec
        // is already defined.
        if ((!TextUtils.isEmpty(uri) && !downloadLayout(uri))
                || !FLResolverRegistry.isDefinedNodeSpec(comboName)) {
            return "";
        }
        return comboName;
    }

    @Override
    public void parseObject(JSONObject node) {
        DataItem parent = getGroupData(node);
        if (parent == null) {
            return;
        }

        // Card names take precedence, so a node matching both a card and a combo is parsed only as
        // a card.
        String cardName = findCard(node);
        if (!TextUtils.isEmpty(cardName)) {
            parseCompatCard(parent, cardName, node);
            return;
        }

        String comboName = findCombo(node);
        if (!TextUtils.isEmpty(comboName)) {
            parseComboCard(parent, comboName, node);
            return;
        }

        Log.w(TAG, "Ignore dirty data.");
    }
}
