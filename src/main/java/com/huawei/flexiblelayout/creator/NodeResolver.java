package com.huawei.flexiblelayout.creator;

import com.huawei.flexiblelayout.data.FLNodeData;
import com.tortetia.litegames.FlexNodeView;

/**
 * Creates a node and its data for one node type.
 */
public interface NodeResolver {
    <T extends FlexNodeView> T create();
    <T extends FLNodeData> T createData(String type);
}
