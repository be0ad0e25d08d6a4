/*
 * Supplies the shared machinery for card data parsers: the output DataStreamImpl, the key names
 * used to read JSON, an optional ParseDelegate and a CSS definition. The string and array entry
 * points parse JSON and hand each object to the subclass's parseObject. Subclasses call
 * getGroupData to find or create a group under the stream's root. They then build node and card
 * items through the fire*Start hooks, which let the delegate replace or reject each item. reset
 * swaps in a fresh stream, so earlier items stay only with whoever already holds the old stream.
 */
package com.huawei.flexiblelayout.parser.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.card.props.DpiSpecTable;
import com.huawei.flexiblelayout.card.props.NumbersPerLineParser;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.css.CSSDefinition;
import com.huawei.flexiblelayout.css.adapter.value.integrate.util.UIUtils;
import com.huawei.flexiblelayout.layoutstrategy.ReactLayoutStrategy;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.CardDataParser;
import com.huawei.flexiblelayout.parser.DataItem;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.flexiblelayout.parser.KeyAttributes;
import com.huawei.flexiblelayout.parser.ParseDelegate;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;
import com.huawei.flexiblelayout.parser.csslink.LinkProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片数据解析基类
 */
public abstract class CardDataParserBase implements CardDataParser {
    private static final String TAG = "CardDataParserBase";

    /**
     * Items accumulate here until reset replaces the whole stream.
     */
    protected DataStreamImpl mDataStream;

    @NonNull
    final Context mContext;

    @NonNull
    final ServiceRegistry mFLEngine;

    /**
     * Starts as a plain KeyAttributes until setKeyAttributes supplies custom names.
     */
    private KeyAttributes mKeyAttrs;

    private ParseDelegate mDelegate;

    /**
     * Null until setCSSDefinition is called. It is handed to the link manager whenever a new
     * group's link is read.
     */
    private CSSDefinition mCSSDefinition;

    public CardDataParserBase(@NonNull Context context, @NonNull ServiceRegistry FLEngine) {
        mContext = context;
        mFLEngine = FLEngine;
        mKeyAttrs = new KeyAttributes();
        // Creates the first stream so getDataStream and getGroupData work before any explicit
        // reset.
        reset();
    }

    /**
     * Builds a strategy only when the group has a flex object whose align value
     * NumbersPerLineParser accepts. Spacing defaults to 0 when absent and is converted with
     * UIUtils.dpToPx before being stored.
     */
    private ReactLayoutStrategy parseFlex(JSONObject groupData) {
        JSONObject flex = groupData.optJSONObject(DataKeys.FlexKeys.flex);
        if (flex == null) {
            return null;
        }

        String align = flex.optString(DataKeys.FlexKeys.align);
        DpiSpecTable.Builder2 numbersPerLine = NumbersPerLineParser.parse(align);
        if (numbersPerLine == null) {
            return null;
        }

        int spacing = flex.optInt(DataKeys.FlexKeys.spacing);
        return new ReactLayoutStrategy(mFLEngine, numbersPerLine.build(), UIUtils.dpToPx(mContext, spacing));
    }

    /**
     * Flex and link are stored on the DataItem. DataStreamImpl reads them back, using the same
     * __LinkProvider__ key, when it builds the real group.
     */
    private void parseGroupData(DataItem group, JSONObject groupData) {
        ReactLayoutStrategy strategy = parseFlex(groupData);
        if (strategy != null) {
            group.setGroupLayoutStrategy(strategy);
        }
        LinkProvider linkProvider = parseLink(groupData);
        if (linkProvider != null) {
            group.setExt("__LinkProvider__", linkProvider);
        }
    }

    /**
     * A missing link key reads as an empty string here. Whether that produces a provider is left
     * to CSSLinkManager.
     */
    private LinkProvider parseLink(JSONObject groupData) {
        String link = groupData.optString(keyAttrs().link());
        return CSSLinkManager.getInstance().createLinkProvider(mCSSDefinition, link);
    }

    /**
     * Returns the type only when it is a registered card. A missing, empty or unregistered type
     * gives an empty string, which callers test with TextUtils.isEmpty.
     */
    protected String findCard(JSONObject node) {
        String type = node.optString(keyAttrs().type(), "");
        if (TextUtils.isEmpty(type)) {
            return "";
        }

        if (FLResolverRegistry.isDefinedCard(type)) {
            return type;
        }

        return "";
    }

    /**
     * Without a delegate, each fire method returns its input unchanged. With one, a null return
     * tells the caller to drop the item, and a non-null return replaces it.
     */
    @Nullable
    protected DataItem fireCardStart(@NonNull DataItem parent, @NonNull DataItem cardData) {
        return mDelegate != null ? mDelegate.onCardStart(parent, cardData) : cardData;
    }

    @Nullable
    protected DataItem fireComboStart(@NonNull DataItem parent, @NonNull DataItem comboData) {
        return mDelegate != null ? mDelegate.onComboStart(parent, comboData) : comboData;
    }

    @Nullable
    protected DataItem fireGroupStart(@NonNull DataItem parent, @NonNull DataItem groupData) {
        return mDelegate != null ? mDelegate.onGroupStart(parent, groupData) : groupData;
    }

    @Nullable
    protected DataItem fireNodeStart(@NonNull DataItem parent, @NonNull DataItem nodeData) {
        return mDelegate != null ? mDelegate.onNodeStart(parent, nodeData) : nodeData;
    }

    @Override
    public FLDataStream getDataStream() {
        return mDataStream;
    }

    /**
     * Groups are looked up by id among root's children, so objects with the same groupId (0 when
     * absent) share one group. That group's flex and link come only from the first object that
     * creates it, and it stores that whole JSON object as its data. The group is added to root
     * before its flex and link are parsed.
     */
    protected DataItem getGroupData(JSONObject node) {
        int groupId = node.optInt(keyAttrs().groupId(), 0);

        DataItem root = mDataStream.getRoot();
        DataItem data = root.getChildById(groupId);
        if (data != null) {
            return data;
        }

        DataItem dataItem = DataItem.groupIt(groupId).setData(node);
        data = fireGroupStart(root, dataItem);
        if (data == null) {
            return null;
        }

        root.addChild(data);
        parseGroupData(data, node);
        return data;
    }

    protected KeyAttributes keyAttrs() {
        return mKeyAttrs;
    }

    /**
     * Null input is ignored and malformed JSON is only logged, so callers get no error signal.
     */
    @Override
    public void parse(String data) {
        if (data == null) {
            return;
        }

        try {
            parse(new JSONArray(data));
        } catch (JSONException e) {
            Log.e(TAG, "Failed to new JSONArray from the string.");
        }
    }

    /**
     * Each element of the data array becomes its own node (id 0, empty type) wrapping one card,
     * and all the cards share the object's id and style. For example, data [a, b] yields two nodes
     * with one card each. A node is added to parent only after its card passes the delegate and
     * registry check, so a rejected card leaves no empty node behind.
     */
    protected void parseCompatCard(DataItem parent, String cardType, JSONObject node) {
        JSONArray data = node.optJSONArray(keyAttrs().data());
        if (data == null) {
            Log.w(TAG, "Ignore dirty data, Not found data for compat-card: " + cardType + ".");
            return;
        }

        int id = node.optInt(keyAttrs().id(), 0);
        Object style = node.opt(keyAttrs().style());

        for (int i = 0; i < data.length(); i++) {
            DataItem nodeItem = DataItem.nodeIt(0, "").setData(node);
            nodeItem = fireNodeStart(parent, nodeItem);
            if (nodeItem == null) {
                continue;
            }
            DataItem dataItem = DataItem.cardIt(id, cardType).setData(data.opt(i)).setStyle(style);
            DataItem cardItem = fireCardStart(nodeItem, dataItem);
            if (cardItem == null || cardItem.getType() == null
                    ||  !FLResolverRegistry.isDefinedCard(cardItem.getType())) {
                continue;
            }

            nodeItem.addChild(cardItem);
            parent.addChild(nodeItem);
        }
    }

    @Override
    public void parseObject(String data) {
        if (data == null) {
            return;
        }

        try {
            parseObject(new JSONObject(data));
        } catch (JSONException e) {
            Log.e(TAG, "Failed to new JSONObject from the string.");
        }
    }

    @Override
    public abstract void parseObject(JSONObject node);

    /**
     * Only the stream is replaced. Key attributes, the delegate and the CSS definition are kept.
     */
    @Override
    public void reset() {
        mDataStream = new DataStreamImpl();
    }

    @Override
    public void setCSSDefinition(CSSDefinition definition) {
        mCSSDefinition = definition;
    }

    /**
     * Null is ignored and the current names stay in place. Non-null attributes are wrapped so that
     * every key name read later is non-null.
     */
    @Override
    public void setKeyAttributes(KeyAttributes keyAttrs) {
        if (keyAttrs != null) {
            mKeyAttrs = new DataKeysNonNull(keyAttrs);
        }
    }

    @Override
    public void setParseDelegate(ParseDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Entries that are not JSON objects are skipped.
     */
    @Override
    public void parse(JSONArray data) {
        if (data == null) {
            return;
        }

        for (int i = 0; i < data.length(); i++) {
            JSONObject node = data.optJSONObject(i);
            if (node == null) {
                continue;
            }
            parseObject(node);
        }
    }
}
