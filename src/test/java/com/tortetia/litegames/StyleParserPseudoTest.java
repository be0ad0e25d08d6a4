/*
 * Checks that StyleParser reads a JSON sheet keyed by link name, then selector, then declarations.
 * An ":active" key nested inside a selector becomes a pseudo-class value on that rule rather than
 * a declaration.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.action.value.ActionValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyleParserPseudoTest {
    @Test
    public void aNestedPseudoClassBecomesTheRulesActionValue() throws Exception {
        StyleParser sheet = StyleParser.fromJson(new JSONObject(
                "{\"link\":{\"btn\":{\"width\":\"10\",\":active\":{\"width\":\"20\"}}}}"));
        CSSRule rule = sheet.getNode("link").findEntry("btn");
        // Only width 10 counts as a declaration, and the ":active" block is left out.
        assertEquals(1, rule.getDeclaration().getLength());
        ActionValue active = (ActionValue) rule.getPseudoValue(":active");
        // The pseudo value points back to its rule and holds its own style, here width 20.
        assertSame(rule, active.getParent());
        assertEquals(1, active.getStyle().getDeclaration().getLength());
        // A pseudo-class that the JSON does not have gives null.
        assertNull(rule.getPseudoValue(":hover"));
    }
}
