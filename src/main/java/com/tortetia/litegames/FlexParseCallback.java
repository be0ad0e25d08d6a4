package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.parser.ParseException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlexParseCallback implements com.huawei.flexiblelayout.parser.d {

    private final String pageUri;
    private final JSONArray layouts;
    private final CssStyleSheet styles;

    public FlexParseCallback(String pageUri, JSONArray layouts, CssStyleSheet styles) {
        this.pageUri = pageUri;
        this.layouts = layouts;
        this.styles = styles;
    }

    @Nullable
    @Override
    public com.huawei.flexiblelayout.parser.b a(@NonNull com.huawei.flexiblelayout.parser.b source,
            @NonNull com.huawei.flexiblelayout.parser.b nodeDataBuilder) {
        JSONObject layout;
        // A null layouts array means no style is applied.
        int layouts = this.layouts != null ? this.layouts.length() : 0;
        for (int i = 0; i < layouts; i++) {
            layout = this.layouts.optJSONObject(i);
            // Only the first entry whose numeric layout equals the builder's gives its css key.
            // Later matches are ignored.
            if (layout != null && layout.optInt("layout")
                    == nodeDataBuilder.l()) {
                nodeDataBuilder.y(new ResultMerger.Builder2(styles)
                        .setKey(layout.optString("css")).build());
                break;
            }
        }

        // pageUri is added to every node, whether or not a style matched.
        nodeDataBuilder.i().put("pageUri", pageUri);

        return nodeDataBuilder;
    }

    @Nullable
    @Override
    public com.huawei.flexiblelayout.data.h b(com.huawei.flexiblelayout.data.i dataSource,
            com.huawei.flexiblelayout.data.h nodeGroup, com.huawei.flexiblelayout.parser.b nodeData) {
        // Returns the group unchanged.
        return nodeGroup;
    }

    @Nullable
    @Override
    public FLNodeData c(com.huawei.flexiblelayout.data.h nodeGroup, FLNodeData flNodeData,
            com.huawei.flexiblelayout.parser.b nodeData) {
        // Returns the node data unchanged.
        return flNodeData;
    }

    @Override
    public boolean d(com.huawei.flexiblelayout.parser.b source, com.huawei.flexiblelayout.parser.b target,
            ParseException exception, com.huawei.flexiblelayout.parser.d.a_2 callback) {
        // Returns false for every parse error.
        return false;
    }

    @Nullable
    @Override
    public com.huawei.flexiblelayout.parser.b e(@NonNull com.huawei.flexiblelayout.parser.b source,
            @NonNull com.huawei.flexiblelayout.parser.b target) {
        MutableJsonMap sourceNodeMap = source.i();
        MutableJsonMap targetNodeMap = target.i();

        String quickCard = sourceNodeMap.optString("quickCard", "");
        if (quickCard.startsWith("fastView://")) {
            targetNodeMap.put("quickCard", quickCard);
        }

        // 透传componentData & displayConfig
        targetNodeMap.put("componentData", sourceNodeMap.get("componentData"));
        targetNodeMap.put("displayConfig", sourceNodeMap.get("displayConfig"));

        String layoutName = sourceNodeMap.optString("layoutName", "");
        // An empty layoutName or layoutId is not copied, so the target keeps its own value.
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
