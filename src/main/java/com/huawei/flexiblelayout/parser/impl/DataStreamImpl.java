/*
 * Holds the DataItem tree built by a data parser and copies it into a DataSource2 on apply. The
 * root's children are groups. For each group with at least one child, apply finds or creates the
 * matching FLCardDataGroup, turns each child item into FLNodeData, and appends them in one batch.
 * Combo items build directly from their combo spec, while node items expand recursively into a
 * node spec whose nested nodes and cards mirror the item tree. Each built entry receives the link
 * provider registered for its target group.
 */
package com.huawei.flexiblelayout.parser.impl;

import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.huawei.flexiblelayout.parser.DataItem;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;
import com.huawei.flexiblelayout.parser.csslink.LinkProvider;

import java.util.ArrayList;
import java.util.List;

public class DataStreamImpl implements FLDataStream {
    /**
     * Parsers add groups to this root through getRoot. A parser's reset replaces the whole stream
     * rather than this root.
     */
    private DataItem mRoot = DataItem.rootIt();

    /**
     * With merge, a group with the same id already in the source is reused as it is. The parsed group's flex
     * and link therefore apply only when the group is created here. The link provider is
     * registered before the group is added.
     */
    private FLCardDataGroup getCardDataGroup(DataSource2 cardDataSource, DataItem groupData, boolean merge) {
        FLCardDataGroup flCardDataGroup = merge ? cardDataSource.getDataGroupById(groupData.getId()) : null;
        if (flCardDataGroup == null) {
            FLCardDataGroup.Builder builder = FLCardDataGroup.create()
                    .id(groupData.getId())
                    .data(groupData.getData());

            GroupLayoutStrategy strategy = groupData.getGroupLayoutStrategy();
            if (strategy != null) {
                builder.flex(strategy);
            }
            flCardDataGroup = builder.build();
            LinkProvider linkProvider = groupData.getExt("__LinkProvider__", LinkProvider.class);
            if (null != linkProvider) {
                CSSLinkManager.getInstance().putLinkProvider(flCardDataGroup, linkProvider);
            }

            cardDataSource.addGroup(flCardDataGroup);
        }
        return flCardDataGroup;
    }

    /**
     * Depth-first: a nested node's children are added to its spec before that spec is attached to
     * parent. Any item that is not a node is treated as a card.
     */
    private void processChild(FLayoutSpec.FNodeSpec parent, DataItem child) {
        if (child.isNode()) {
            FLayoutSpec.FNodeSpec childSpec = child.nodeSpec();
            for (DataItem c : child.getChildList()) {
                processChild(childSpec, c);
            }
            parent.child(childSpec);
        } else {
            parent.child(child.cardSpec());
        }
    }

    /**
     * Only combo items have their data set on the holder, while nodes get a holder carrying only
     * the link provider.
     */
    private List<FLNodeData> processNodeList(List<DataItem> nodeList, LinkProvider linkProvider) {
        List<FLNodeData> result = new ArrayList<>(nodeList.size());
        for (DataItem dataItem : nodeList) {
            DataHolder.Builder dataHolderBuilder = new DataHolder.Builder().setLinkProvider(linkProvider);
            if (dataItem.isCombo()) {
                dataHolderBuilder.setData(dataItem.getData());
                result.add(dataItem.comboSpec().build(dataHolderBuilder.build()));
            } else {
                FLayoutSpec.FNodeSpec spec = dataItem.nodeSpec();
                for (DataItem item : dataItem.getChildList()) {
                    processChild(spec, item);
                }
                result.add(spec.build(dataHolderBuilder.build()));
            }
        }
        return result;
    }

    /**
     * Defaults to merging into existing groups with the same id.
     */
    @Override
    public void apply(DataSource2 cardDataSource) {
        apply(cardDataSource, true);
    }

    @Override
    public void apply(DataSource2 cardDataSource, boolean merge) {
        // Groups without children are skipped, so no FLCardDataGroup is looked up or created for
        // them.
        for (DataItem groupData : mRoot.getChildList()) {
            List<DataItem> nodeList = groupData.getChildList();
            if (nodeList == null || nodeList.size() <= 0) {
                continue;
            }

            FLCardDataGroup flCardDataGroup = getCardDataGroup(cardDataSource, groupData, merge);
            // The provider is looked up for the resulting group instead of being taken from the
            // item, so a reused group contributes its own registered link.
            List<FLNodeData> toAddList = processNodeList(nodeList,
                    CSSLinkManager.getInstance().getLinkProvider(flCardDataGroup));
            if (toAddList.size() > 0) {
                flCardDataGroup.addData(toAddList);
            }
        }
    }

    /**
     * Returns the live root, which parsers change directly.
     */
    public DataItem getRoot() {
        return mRoot;
    }
}
