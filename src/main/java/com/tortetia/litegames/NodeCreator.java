/*
 * Declares one factory method that turns flexible-layout node data, with a service registry and
 * creation context, into a non-null list of card data.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.NodeDataFactory;

import java.util.List;

public interface NodeCreator {
    @NonNull
    List<? extends CardData> createNodes(ServiceRegistry component,
            NodeDataFactory.CreateContext artifactsRepo, FLNodeData nodeData);
}
