/*
 * Parse callback for flexible-layout pages that attaches a merged style and the owning page URI to
 * each layout node and copies selected fields from source item data into the target node. Styles
 * come from the layouts array, whose entries pair a layout number with a css key resolved against
 * the shared StyleParser. The group, node and error hooks pass their input through unchanged or
 * decline, so only the layout and item hooks change data.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.parser.ParseCallback;
import com.huawei.flexiblelayout.parser.ParseException;
import com.huawei.flexiblelayout.parser.ParseNode;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexParseCallback implements ParseCallback {

    private final String pageUri;
    private final JSONArray layouts;
    private final StyleParser styles;

    public FlexParseCallback(String pageUri, JSONArray layouts, StyleParser styles) {
        this.pageUri = pageUri;
        this.layouts = layouts;
        this.styles = styles;
    }

    @Nullable
    @Override
    public ParseNode onParseLayout(@NonNull ParseNode source,
            @NonNull ParseNode nodeDataBuilder) {
        JSONObject layout;
        // A null layouts array counts as empty, so no style is set but pageUri is still added;
        // optInt yields 0 for an entry without layout, so such an entry matches a node whose
        // layout id is 0.
        int layouts = this.layouts != null ? this.layouts.length() : 0;
        for (int i = 0; i < layouts; i++) {
            layout = this.layouts.optJSONObject(i);
            if (layout != null && layout.optInt("layout")
                    == nodeDataBuilder.getLayoutId()) {
                // Only the first matching entry is used, so later entries with the same layout id
                // are ignored.
                nodeDataBuilder.setStyle(new ResultMerger.Builder2(styles)
                        .setKey(layout.optString("css")).build().getMergedResult());
                break;
            }
        }

        nodeDataBuilder.getData().put("pageUri", pageUri);

        return nodeDataBuilder;
    }

    @Nullable
    @Override
    public FLCardDataGroup onGroupCreated(DataSource2 dataSource,
            FLCardDataGroup nodeGroup, ParseNode nodeData) {
        return nodeGroup;
    }

    @Nullable
    @Override
    public FLNodeData onNodeCreated(FLCardDataGroup nodeGroup, FLNodeData flNodeData,
            ParseNode nodeData) {
        return flNodeData;
    }

    @Override
    public boolean onParseError(ParseNode source, ParseNode target,
            ParseException exception, Retry callback) {
        // Returns false without using the retry callback.
        return false;
    }

    @Nullable
    @Override
    public ParseNode onParseItem(@NonNull ParseNode source,
            @NonNull ParseNode target) {
        JsonObj sourceNodeMap = source.getData();
        JsonObj targetNodeMap = target.getData();

        String quickCard = sourceNodeMap.optString("quickCard", "");
        if (quickCard.startsWith("fastView://")) {
            targetNodeMap.put("quickCard", quickCard);
        }

        // 透传componentData & displayConfig
        targetNodeMap.put("componentData", sourceNodeMap.get("componentData"));
        targetNodeMap.put("displayConfig", sourceNodeMap.get("displayConfig"));

        String layoutName = sourceNodeMap.optString("layoutName", "");
        if (!TextUtils.isEmpty(layoutName)) {
            targetNodeMap.put("layoutName", layoutName);
        }

        String layoutId = sourceNodeMap.optString("layoutId", "");
        if (!TextUtils.isEmpty(layoutId)) {
            targetNodeMap.put("layoutId", layoutId);
        }

        return target;
    }
}
