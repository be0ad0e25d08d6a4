/*
 * Each test parses a small layout from JSON text, registers it under its own name, and builds it
 * against a JSON data object, then inspects the resulting node tree. The layout always has the
 * same shape. The tests differ only in the extra attributes on the inner node and its card, and in
 * the data.
 */
package com.huawei.flexiblelayout.parser.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.css.adapter.type.CSSColor;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.parser.CardLayoutParser;
import com.huawei.flexiblelayout.parser.FLDataEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The layout directives that CardLayoutParserImpl reads: "for" repeats a node's children over a list
 * in the data, and a JSON "style" resolves its "{{...}}" values against the data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutDirectivesTest {

    /** Parses and registers a layout named name whose one node holds one divider card, then builds it. */
    private static FLNodeData build(String name, String nodeAttrs, String cardAttrs, String data) throws Exception {
        ServiceRegistry engine = ServiceRegistry.getInstance(RuntimeEnvironment.getApplication());
        CardLayoutParser parser = FLDataEngine.getInstance(RuntimeEnvironment.getApplication()).newLayoutParser(engine);
        // The root flnode carries the layout name and wraps one inner flnode with nodeAttrs, which
        // wraps one divider card with cardAttrs. Both attribute strings must begin with a comma or
        // be empty, since they are spliced straight into the JSON.
        parser.parseObject("{\"name\":\"" + name + "\",\"type\":\"flnode\",\"children\":[{\"type\":\"flnode\""
                + nodeAttrs + ",\"children\":[{\"type\":\"divider\"" + cardAttrs + "}]}]}");
        // registerAll has to run before getNodeSpec below, which looks the layout up by name. Each
        // test uses a distinct name.
        parser.registerAll();
        DataHolder holder = new DataHolder.Builder().setData(new JSONObject(data)).build();
        // Building binds the DataHolder's JSON to the parsed layout and returns the root node,
        // whose child 0 is the inner node.
        return FLResolverRegistry.getNodeSpec(name).build(holder);
    }

    @Test
    public void forNodeBuildsOneChildPerItemWithTheItemAsData() throws Exception {
        FLNodeData root = build("forlist", ",\"for\":\"{{games}}\"", ",\"data\":{\"title\":\"{{name}}\"}",
                "{\"games\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"}]}");
        // The inner node carries the for directive, so its children are built once per element of
        // games: three items give three children.
        FLNodeData repeated = (FLNodeData) root.getChild(0);
        assertEquals(3, repeated.getSize());
        // Each repeated card resolves {{name}} against its own list item, so the first card's
        // title is a and the third card's title is c.
        assertEquals("a", repeated.getChild(0).getData().optString("title"));
        assertEquals("c", repeated.getChild(2).getData().optString("title"));
    }

    @Test
    public void forOverAMissingListBuildsNoChildAndPlainTextIsNoLoop() throws Exception {
        // The data has no games key, so the loop has nothing to repeat and the inner node ends up
        // with no children.
        FLNodeData missing = build("fornone", ",\"for\":\"{{games}}\"", "", "{\"other\":[1,2]}");
        assertEquals(0, ((FLNodeData) missing.getChild(0)).getSize());
        // "for" text that is not a "{{...}}" expression gives no directive: the children are built once.
        FLNodeData plain = build("forplain", ",\"for\":\"games\"", "", "{\"games\":[1,2,3]}");
        assertEquals(1, ((FLNodeData) plain.getChild(0)).getSize());
    }

    @Test
    public void jsonStyleTakesItsValuesFromTheData() throws Exception {
        FLNodeData root = build("styled", "", ",\"style\":{\"color\":\"{{tint}}\"}", "{\"tint\":\"#ff0000\"}");
        // Child 0 of the root is the inner node, and its child 0 is the divider card.
        CardData card = ((FLNodeData) root.getChild(0)).getChild(0);
        CSSColor color = card.getCssRule().getEffectiveRule().getProperty("color");
        // {{tint}} resolves to #ff0000, which the color property gives back as Color.RED.
        assertEquals(Integer.valueOf(Color.RED), color.getColor());
    }
}
