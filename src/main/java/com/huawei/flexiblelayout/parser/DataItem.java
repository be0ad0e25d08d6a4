package com.huawei.flexiblelayout.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.huawei.flexiblelayout.parser.directive.StyleDirective;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One item of parsed card data: the root, a group under it, or a node, card or combo (a node built
 * from the registered layout of its name) under a group. Nodes and cards become layout specs when
 * the data stream is applied.
 */
public final class DataItem {
    private static final int KIND_ROOT = 0;

    private static final int KIND_GROUP = 1;

    private static final int KIND_NODE = 2;

    private static final int KIND_CARD = 3;

    private static final int KIND_COMBO = 4;

    private final int mKind;

    private final int mId;

    private final String mType;

    private final List<DataItem> mChildList = new ArrayList<>();

    private final Map<String, Object> mExts = new HashMap<>();

    private Object mData;

    private Object mStyle;

    private GroupLayoutStrategy mGroupLayoutStrategy;

    private DataItem(int kind, int id, String type) {
        mKind = kind;
        mId = id;
        mType = type;
    }

    public static DataItem rootIt() {
        return new DataItem(KIND_ROOT, 0, null);
    }

    public static DataItem groupIt(int groupId) {
        return new DataItem(KIND_GROUP, groupId, null);
    }

    public static DataItem nodeIt(int id, String type) {
        return new DataItem(KIND_NODE, id, type);
    }

    public static DataItem cardIt(int id, String type) {
        return new DataItem(KIND_CARD, id, type);
    }

    public static DataItem comboIt(int id, String comboName) {
        return new DataItem(KIND_COMBO, id, comboName);
    }

    public int getId() {
        return mId;
    }

    /**
     * The node or card type, or the layout name of a combo.
     */
    public String getType() {
        return mType;
    }

    public Object getData() {
        return mData;
    }

    public DataItem setData(Object data) {
        mData = data;
        return this;
    }

    /**
     * A style name (String) or an inline style (JSONObject); anything else is no style.
     */
    public DataItem setStyle(Object style) {
        mStyle = style;
        return this;
    }

    public boolean isNode() {
        return mKind == KIND_NODE;
    }

    public boolean isCombo() {
        return mKind == KIND_COMBO;
    }

    public void addChild(@NonNull DataItem child) {
        mChildList.add(child);
    }

    /**
     * The first child with the id, or null.
     */
    @Nullable
    public DataItem getChildById(int id) {
        for (DataItem child : mChildList) {
            if (child.mId == id) {
                return child;
            }
        }
        return null;
    }

    /**
     * The live list of children.
     */
    @NonNull
    public List<DataItem> getChildList() {
        return mChildList;
    }

    public void setExt(String key, Object value) {
        mExts.put(key, value);
    }

    /**
     * The value set under the key, or null when there is none or it is not of the class.
     */
    @Nullable
    public <T> T getExt(String key, Class<T> clazz) {
        Object value = mExts.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public GroupLayoutStrategy getGroupLayoutStrategy() {
        return mGroupLayoutStrategy;
    }

    public void setGroupLayoutStrategy(GroupLayoutStrategy strategy) {
        mGroupLayoutStrategy = strategy;
    }

    /**
     * A new spec of this node with its data and style, without children.
     */
    public FLayoutSpec.FNodeSpec nodeSpec() {
        FLayoutSpec.FNodeSpec spec = FLayoutSpec.node(mType).data(mData);
        StyleDirective style = styleDirective();
        if (style != null) {
            spec.directive(style);
        }
        return spec;
    }

    /**
     * A new spec of this card with its data and style.
     */
    public FLayoutSpec.FCardSpec cardSpec() {
        FLayoutSpec.FCardSpec spec = FLayoutSpec.card(mType).data(mData);
        StyleDirective style = styleDirective();
        if (style != null) {
            spec.directive(style);
        }
        return spec;
    }

    /**
     * The registered layout this combo names, or null when none is registered under the name.
     */
    @Nullable
    public FLayoutSpec.FNodeSpec comboSpec() {
        return FLResolverRegistry.getNodeSpec(mType);
    }

    @Nullable
    private StyleDirective styleDirective() {
        if (mStyle instanceof String) {
            return new StyleDirective((String) mStyle);
        } else if (mStyle instanceof JSONObject) {
            return new StyleDirective((JSONObject) mStyle);
        }
        return null;
    }
}
