/*
 * Parses layout definitions from JSON into FLayoutSpec node trees and keeps them until registerAll
 * hands each one to the engine. Each top-level object needs a name, a type and a non-empty
 * children array. It becomes a named node spec with optional for, style and preload directives.
 * Children recurse: a registered node type becomes a nested node spec with its own for and style,
 * a registered card type becomes a card spec with style and data, and anything else is logged and
 * skipped. String values in {{...}} form inside card data and preload data are replaced in place
 * by VarFormula objects.
 */
package com.huawei.flexiblelayout.parser.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.CardLayoutParser;
import com.huawei.flexiblelayout.parser.directive.ForDirective;
import com.huawei.flexiblelayout.parser.directive.StyleDirective;
import com.huawei.flexiblelayout.parser.directive.VarFormula;
import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.flexiblelayout.services.task.TaskHandlerRegistryService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片布局解析器
 */
public class CardLayoutParserImpl implements CardLayoutParser {
    private static final String TAG = "CardLayoutParserImpl";

    /**
     * Grows with each accepted parseObject call. registerAll walks it without clearing it, so
     * every collected spec is registered on each call.
     */
    private final List<FLayoutSpec.FNodeSpec> mLayoutList = new ArrayList<>();

    private final ServiceRegistry mFLEngine;

    public CardLayoutParserImpl(@NonNull ServiceRegistry flEngine) {
        mFLEngine = flEngine;
    }

    /**
     * Returns null when the engine has no task handler registry service.
     */
    private TaskHandler createTaskHandler(String task, Object data) {
        TaskHandlerRegistryService service = mFLEngine.getService(TaskHandlerRegistryService.class);
        if (service == null) {
            return null;
        }
        return service.create(task, data);
    }

    /**
     * Checks only the outer braces, so "{{a}}" qualifies while "{a}" or " {{a}}" with a leading
     * space does not.
     */
    static boolean isExpr(String data) {
        return data != null && data.startsWith("{{") && data.endsWith("}}");
    }

    public static CardLayoutParserImpl layoutParser(@NonNull ServiceRegistry FLEngine) {
        return new CardLayoutParserImpl(FLEngine);
    }

    /**
     * A nested node needs non-empty children just like a top-level one, but it is unnamed and gets
     * no preload. Its for and style directives are attached before its children are parsed. It is
     * added to spec even if every child is skipped.
     */
    private void parseChild(FLayoutSpec.FNodeSpec spec, JSONObject node) {
        String type = node.optString("type", "");
        if(TextUtils.isEmpty(type)) {
            Log.w(TAG, "Ignore dirty data.");
            return;
        }

        if(FLResolverRegistry.isDefinedNode(type)) {
            JSONArray children = node.optJSONArray("children");
            if(children == null || children.length() == 0) {
                Log.w(TAG, "Ignore dirty data.");
                return;
            }

            FLayoutSpec.FNodeSpec child = FLayoutSpec.node(type);
            parseFor(child, node);
            parseStyle(child, node);

            parseChildren(child, children);
            spec.child(child);
        } else if(FLResolverRegistry.isDefinedCard(type)) {
            // Only object-valued data has its expressions converted. Arrays, primitives or a
            // missing value are passed to the card spec as they are.
            Object data = node.opt("data");

            FLayoutSpec.FCardSpec child = FLayoutSpec.card(type).data(data);
            parseStyle(child, node);

            if(data instanceof JSONObject) {
                parseVar((JSONObject) data);
            }

            spec.child(child);
        } else {
            Log.w(TAG, "Ignore dirty data.");
        }
    }

    private void parseChildren(FLayoutSpec.FNodeSpec parent, JSONArray children) {
        for (int i = 0; i < children.length(); i++) {
            JSONObject node = children.optJSONObject(i);
            if(node == null) {
                continue;
            }
            parseChild(parent, node);
        }
    }

    /**
     * The for value must be wrapped in {{ }} or it is ignored. An expression that ForDirective
     * rejects is logged, and the spec is left without a for directive.
     */
    void parseFor(FLayoutSpec.FNodeSpec spec, JSONObject node) {
        String forData = node.optString("for");
        if (isExpr(forData)) {
            try {
                spec.directive(new ForDirective(forData));
            } catch (ExprException e) {
                Log.e(TAG, "Failed to parse the for expression: " + e.getMessage());
            }
        }
    }

    /**
     * Variables in data are converted only when a task name is present. A handler is still
     * requested with an empty task or null data, and the registry decides whether one comes back.
     */
    void parsePreload(FLayoutSpec.FNodeSpec spec, JSONObject node) {
        JSONObject preload = node.optJSONObject("preload");
        if (preload == null) {
            return;
        }
        String task = preload.optString("task");
        JSONObject data = preload.optJSONObject("data");
        if(!TextUtils.isEmpty(task) && data != null) {
            parseVar(data);
        }
        TaskHandler taskHandler = createTaskHandler(task, data);
        if (taskHandler != null) {
            spec.taskHandler(taskHandler);
        }
    }

    /**
     * A string style and an object style each become a StyleDirective, while any other type or a
     * missing style adds nothing. The node overload below applies the same rule.
     */
    void parseStyle(FLayoutSpec.FCardSpec spec, JSONObject node) {
        Object style = node.opt("style");
        if(style instanceof String) {
            spec.directive(new StyleDirective((String) style));
        } else if(style instanceof JSONObject) {
            spec.directive(new StyleDirective((JSONObject) style));
        }
    }

    void parseStyle(FLayoutSpec.FNodeSpec spec, JSONObject node) {
        Object style = node.opt("style");
        if(style instanceof String) {
            spec.directive(new StyleDirective((String) style));
        } else if(style instanceof JSONObject) {
            spec.directive(new StyleDirective((JSONObject) style));
        }
    }

    /**
     * optString renders non-string values as text, and each value whose text has the {{...}} form
     * is swapped for a VarFormula under the same key. If put throws, the exception is swallowed
     * and that value keeps its original form.
     */
    void parseVar(@NonNull JSONObject object) {
        Iterator<String> keys = object.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            String value = object.optString(key);
            if(isExpr(value)) {
                try {
                    object.put(key, new VarFormula(value));
                } catch (JSONException ignored) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void parse(@NonNull String data) {
        // Malformed JSON is logged and nothing is collected.
        try {
            parse(new JSONArray(data));
        } catch (JSONException e) {
            Log.e(TAG, "Failed to new JSONArray from the string.");
        }
    }

    @Override
    public void parseObject(@NonNull String data) {
        try {
            parseObject(new JSONObject(data));
        } catch (JSONException e) {
            Log.e(TAG, "Failed to new JSONObject from the string.");
        }
    }

    @Override
    public void registerAll() {
        for(int i = 0; i < mLayoutList.size(); i++) {
            mFLEngine.registerNodeSpec(mLayoutList.get(i));
        }
    }

    @Override
    public void parse(@NonNull JSONArray data) {
        for (int i = 0; i < data.length(); i++) {
            JSONObject node = data.optJSONObject(i);
            if (node == null) {
                continue;
            }
            parseObject(node);
        }
    }

    /**
     * A missing name, type or children array each rejects the whole object with a warning before
     * any spec is created.
     */
    @Override
    public void parseObject(@NonNull JSONObject node) {
        String name = node.optString("name", "");
        if(TextUtils.isEmpty(name)) {
            Log.w(TAG, "Ignore dirty data.");
            return;
        }

        String type = node.optString("type", "");
        if(TextUtils.isEmpty(type)) {
            Log.w(TAG, "Ignore dirty data.");
            return;
        }

        JSONArray children = node.optJSONArray("children");
        if (children == null || children.length() == 0) {
            Log.w(TAG, "Ignore dirty data.");
            return;
        }

        // Unlike nested nodes, the top-level type is not checked against the node registry.
        FLayoutSpec.FNodeSpec spec = FLayoutSpec.node(type).name(name);
        parseFor(spec, node);
        parseStyle(spec, node);
        parsePreload(spec, node);

        parseChildren(spec, children);
        // Added even when every child was skipped as dirty data.
        mLayoutList.add(spec);
    }
}
