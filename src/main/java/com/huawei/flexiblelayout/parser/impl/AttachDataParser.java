/*
 * Turns JSON objects into a DataItem tree under the group chosen by each object's group id. A
 * top-level object is read as a node if its type is a registered node, or else as a compat card if
 * its type is a registered card. Nodes recurse through their children array, where each child may
 * be another node or a plain card. Every created item passes through the base class's fire*Start
 * hooks, which may replace or drop it. A card is attached only when the returned item's type is
 * still a registered card.
 */
package com.huawei.flexiblelayout.parser.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.DataItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定数据集
 */
public class AttachDataParser extends CardDataParserBase {
    private static final String TAG = "AttachDataParser";

    public AttachDataParser(@NonNull Context context, @NonNull ServiceRegistry flEngine) {
        super(context, flEngine);
    }

    /**
     * The check runs on the delegate's returned item, so a delegate that changes the type to an
     * unregistered one causes the card to be dropped. A missing id defaults to 0.
     */
    private void parseCard(DataItem parent, String type, JSONObject node) {
        int id = node.optInt(keyAttrs().id(), 0);
        Object data = node.opt(keyAttrs().data());
        Object style = node.opt(keyAttrs().style());

        DataItem dataItem = DataItem.cardIt(id, type).setData(data).setStyle(style);
        DataItem childData = fireCardStart(parent, dataItem);
        if (childData == null || childData.getType() == null
                || !FLResolverRegistry.isDefinedCard(childData.getType())) {
            return;
        }
        parent.addChild(childData);
    }

    /**
     * A type registered both as a node and as a card is treated as a node. Objects with neither
     * kind of type are logged and skipped.
     */
    private void parseChild(DataItem parent, JSONObject child) {
        String node = findNode(child);
        if (!TextUtils.isEmpty(node)) {
            parseNode(parent, node, child);
            return;
        }

        String cardType = findCard(child);
        if (!TextUtils.isEmpty(cardType)) {
            parseCard(parent, cardType, child);
            return;
        }

        Log.w(TAG, "Ignore dirty data.");
    }

    /**
     * Children are attached to the node item first. The node is added to parent only if at least
     * one child survived, so an empty node never reaches the tree.
     */
    private void parseChildren(DataItem parent, DataItem node, JSONArray children) {
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if(child == null) {
                continue;
            }
            parseChild(node, child);
        }

        if (!node.getChildList().isEmpty()) {
            parent.addChild(node);
        }
    }

    /**
     * A null result from the delegate, or a missing children array, drops this node without adding
     * anything to parent.
     */
    private void parseNode(DataItem parent, String type, JSONObject node) {
        int id = node.optInt(keyAttrs().id(), 0);
        Object data = node.opt(keyAttrs().data());
        Object style = node.opt(keyAttrs().style());

        DataItem dataItem = DataItem.nodeIt(id, type).setData(data).setStyle(style);
        DataItem childData = fireNodeStart(parent, dataItem);
        if (childData == null) {
            return;
        }

        JSONArray children = node.optJSONArray(keyAttrs().children());
        if(children == null) {
            return;
        }
        parseChildren(parent, childData, children);
    }

    /**
     * Returns the type only when it is a registered node, otherwise an empty string, matching
     * findCard's contract for cards.
     */
    String findNode(JSONObject node) {
        String type = node.optString(keyAttrs().type(), "");
        if (TextUtils.isEmpty(type)) {
            return "";
        }

        if (FLResolverRegistry.isDefinedNode(type)) {
            return type;
        }

        return "";
    }

    @Override
    public void parseObject(JSONObject node) {
        // A null group means the delegate rejected creating the group, so the whole object is
        // ignored.
        DataItem parent = getGroupData(node);
        if (parent == null) {
            return;
        }

        String type = findNode(node);
        if (!TextUtils.isEmpty(type)) {
            parseNode(parent, type, node);
            return;
        }

        String cardType = findCard(node);
        if (!TextUtils.isEmpty(cardType)) {
            // Top-level cards take the compat path, which expects data to be an array and wraps
            // each element in its own node.
            parseCompatCard(parent, cardType, node);
            return;
        }

        Log.w(TAG, "Ignore dirty data.");
    }
}
