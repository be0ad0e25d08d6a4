/*
 * Flexible-layout node view for BlockNodeData with type identifier "block".
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.BlockNodeData;

public class BlockNodeCard extends FlexNodeView<BlockNodeData> {
    @Override
    public String getType() {
        return "block";
    }

}
