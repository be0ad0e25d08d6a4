package com.huawei.flexiblelayout.parser.directive;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.Logger4;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A style written as a JSON tree. Its "{{expression}}" strings, at any depth, take their values
 * from the context the tree is evaluated against; every other value is kept as it is.
 */
public class StyleTree {
    private static final String TAG = "StyleTree";

    @NonNull
    private final JSONObject tree;

    private StyleTree(@NonNull JSONObject tree) {
        this.tree = tree;
    }

    @Nullable
    public static StyleTree parse(@Nullable JSONObject tree) {
        return tree == null ? null : new StyleTree(tree);
    }

    /**
     * A copy of the tree with each expression string replaced by its value.
     */
    public Object evaluate(ExprContext2 context) {
        return evaluate(tree, context);
    }

    private static Object evaluate(Object value, ExprContext2 context) {
        try {
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                JSONObject copy = new JSONObject();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    copy.put(key, evaluate(object.get(key), context));
                }
                return copy;
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                JSONArray copy = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    copy.put(evaluate(array.get(i), context));
                }
                return copy;
            }
            if (value instanceof String && StyleExpr.matches((String) value)) {
                return new StyleExpr((String) value).evaluate(context);
            }
        } catch (JSONException | ExprException e) {
            Logger4.warn(TAG, "evaluate style tree, e: " + e.getMessage());
        }
        return value;
    }
}
