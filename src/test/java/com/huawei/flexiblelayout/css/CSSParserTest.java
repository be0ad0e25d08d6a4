/*
 * Parses JSON style sheets with CSSParser and walks the result from link to rule to declaration.
 * It checks typed property values and the merging of separate margin sides. It also checks the
 * null results for empty rules, non-object entries, and malformed or empty input.
 */
package com.huawei.flexiblelayout.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.flexiblelayout.css.adapter.type.CSSMonoColor;
import com.huawei.flexiblelayout.css.adapter.type.CSSPrimitive;
import com.huawei.flexiblelayout.css.adapter.value.integrate.space.CSSSpaceValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSSParserTest {
    @Test
    public void parseReadsLinksRulesAndMergesSpacing() {
        CSSDefinition definition = new CSSParser(RuntimeEnvironment.getApplication()).parse(
                "{\"card\":{\".title\":{\"font-color\":\"#FF0000\",\"font-size\":\"14\",\"margin-left\":\"4\","
                        + "\"margin-top\":8,\"hint\":\"\"},\".none\":{}},\"flag\":3}");
        CSSDeclaration title = definition.getLink("card").getRule(".title").getDeclaration();
        // Five properties are given, but the declaration holds 3: font-color, font-size and one
        // merged margin entry. hint, whose value is empty, is not counted.
        assertEquals(3, title.getLength());
        // #FF0000 has no alpha part and comes back with full alpha, as 0xFFFF0000.
        assertEquals(Integer.valueOf(0xFFFF0000), title.<CSSMonoColor>getPropertyValue("font-color").getColor());
        assertEquals(Integer.valueOf(14), title.<CSSPrimitive>getPropertyValue("font-size").asInt());
        // margin-left and margin-top are stored together under the key margin_tag. The top side is
        // read from the JSON number 8 rather than a string.
        CSSSpaceValue margin = title.getPropertyValue("margin_tag");
        assertEquals(4, margin.getLeftSpace());
        assertEquals(8, margin.getTopSpace());
        assertNull(definition.getLink("card").getRule(".none"));
        // flag maps to the number 3, not to an object of rules, so it gives no link.
        assertNull(definition.getLink("flag"));
    }

    @Test
    public void parseGivesNullForMalformedOrEmptySheets() {
        CSSParser parser = new CSSParser(RuntimeEnvironment.getApplication());
        assertNull(parser.parse("{card:"));
        // "{card:" is not valid JSON, and "{}" has no links. Both give null, not an empty
        // definition.
        assertNull(parser.parse("{}"));
    }
}
