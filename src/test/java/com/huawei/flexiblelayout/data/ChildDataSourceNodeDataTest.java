/*
 * Checks the child order of a ChildDataSourceNodeData. Children from a DataSource2 group come
 * first, followed by children added directly. Added children show up whether they were added
 * before or after the children were first read.
 */
package com.huawei.flexiblelayout.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChildDataSourceNodeDataTest {
    @Test
    public void childrenOfAnAcceptedSourceAndAddedBeforeOrAfterAReadAreRead() {
        // The empty braces make an anonymous subclass, so the node is created with nothing
        // overridden.
        ChildDataSourceNodeData node = new ChildDataSourceNodeData("list") { };
        FLNodeData first = new FLNodeData("card");
        FLCardDataGroup group = FLCardDataGroup.create().id(1).build();
        group.addData(first);
        DataSource2 source = new DataSource2();
        source.addGroup(group);
        node.acceptDataSource(source);
        FLNodeData second = new FLNodeData("card");
        node.addChild(second);

        assertEquals(2, node.getSize());
        assertSame(first, node.getChild(0));
        assertSame(second, node.getChild(1));
        FLNodeData third = new FLNodeData("card");
        node.addChild(third);
        // third was added after getSize and getChild had already been called, yet it still appears
        // at index 2.
        assertSame(third, node.getChild(2));
    }
}
