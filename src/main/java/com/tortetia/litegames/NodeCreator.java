package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.List;

public interface NodeCreator {
    /**
     * Must never return null. An empty list meets the contract.
     */
    @NonNull
    List<? extends com.huawei.flexiblelayout.data.g> createNodes(com.huawei.flexiblelayout.data.f component,
            com.huawei.flexiblelayout.data.k.c_2 artifactsRepo, FLNodeData nodeData);
}
