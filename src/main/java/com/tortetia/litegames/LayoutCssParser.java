/*
 * Parse hook that decorates nodes as they are parsed. A layout node gets the CSS of the first rule
 * whose "layout" number equals the int from its l(), and it always gets the page URI. An item node
 * copies selected attributes from its parent's NodeAttributes into its own.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.g;
import com.huawei.flexiblelayout.data.h;
import com.huawei.flexiblelayout.parser.b;
import com.huawei.flexiblelayout.parser.d;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attaches CSS and page context to layout nodes. The onGroupCreated and onNodeCreated callbacks pass their input through
 * unchanged.
 */
public class LayoutCssParser implements d {

    private final JSONArray cssRules;
    private final StyleConfig styleConfig;
    private final String pageUri;

    public LayoutCssParser(String pageUri, JSONArray cssRules,
                           StyleConfig styleConfig) {
        this.pageUri = pageUri;
        this.cssRules = cssRules;
        this.styleConfig = styleConfig;
    }

    @Nullable
    @Override
    public b onParseLayout(@NonNull b parent, @NonNull b child) {
        // A null rule array counts as empty, so the node still receives the page URI below.
        int length = cssRules != null ? cssRules.length() : 0;
        for (int i = 0; i < length; i++) {
            JSONObject cssInfo = cssRules.optJSONObject(i);
            // Only the first matching rule is applied. optInt yields 0 for a missing key, so a
            // rule without "layout" matches a child whose l() returns 0.
            if (cssInfo != null && cssInfo.optInt("layout") == child.l()) {
                String css = cssInfo.optString("css");
                child.y(new CssStyle.Builder(styleConfig).setCss(css).build());
                break;
            }
        }

        // Set for every node, whether or not a CSS rule matched.
        child.i().put("pageUri", pageUri);

        return child;
    }

    @Nullable
    @Override
    public g onGroupCreated(h holder, g nodeData, b childNode) {
        return nodeData;
    }

    @Nullable
    @Override
    public FLNodeData onNodeCreated(g nodeData, FLNodeData node, b childNode) {
        return node;
    }

    @Nullable
    @Override
    public b onParseItem(@NonNull b parent, @NonNull b node) {
        NodeAttributes parentData = parent.i();
        NodeAttributes nodeData = node.i();

        String quickCardInParent = parentData.optString("quickCard", "");
        if (quickCardInParent.startsWith("fastView://")) {
            nodeData.put("quickCard", quickCardInParent);
        }
        // Unlike the keys around them, these two are copied without any presence check.
        nodeData.put("componentData", parentData.get("componentData"));
        nodeData.put("displayConfig", parentData.get("displayConfig"));
        // Empty or missing layoutName and layoutId are not written, so the child's own values for
        // those keys are not overwritten.
        String layoutName = parentData.optString("layoutName", "");
        if (!TextUtils.isEmpty(layoutName)) {
            nodeData.put("layoutName", layoutName);
        }
        String layoutId = parentData.optString("layoutId", "");
        if (!TextUtils.isEmpty(layoutId)) {
            nodeData.put("layoutId", layoutId);
        }
        return node;
    }
}
