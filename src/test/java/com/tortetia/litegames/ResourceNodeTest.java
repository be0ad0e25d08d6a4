/*
 * Checks that a ResourceNode built from child sheets merges the rule for one selector across them.
 * Declarations from each child are combined, and a property set in a later child replaces the
 * earlier one. The merged rule points back to the composed node, and the same object is returned
 * on the next lookup.
 */
package com.tortetia.litegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.flexiblelayout.css.CSSRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceNodeTest {
    /**
     * Builds a named sheet that holds only the given rule under ".title".
     */
    private static ResourceNode sheet(String name, CSSRule title) {
        ResourceNode node = new ResourceNode();
        node.setName(name);
        node.addEntry(".title", title);
        return node;
    }

    @Test
    public void composedSheetsMergeARuleWithLaterSheetsWinning() {
        CSSRule first = new CSSRule().addDeclaration("font-color", "#FF0000").addDeclaration("font-size", "14");
        CSSRule second = new CSSRule().addDeclaration("font-color", "#00FF00");
        ResourceNode node = new ResourceNode.NodeBuilder()
                .addChild(sheet("base", first)).addChild(sheet("theme", second)).build();
        // The composed node takes the name of its first child.
        assertEquals("base", node.getName());

        CSSRule merged = node.findEntry(".title");
        // There are two declarations: font-color from "theme" replaces the one in "base", and
        // font-size comes from "base".
        assertEquals(2, merged.getDeclaration().getLength());
        assertSame(second.getProperty("font-color"), merged.getProperty("font-color"));
        assertSame(first.getProperty("font-size"), merged.getProperty("font-size"));
        assertSame(node, merged.getResourceNode());
        // A second lookup returns the same merged instance.
        assertSame(merged, node.findEntry(".title"));
        assertNull(node.findEntry(".none"));
    }
}
