package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.creator.NodeResolver;
import com.huawei.flexiblelayout.json.MixedJsonObj;
import com.huawei.flexiblelayout.parser.directive.DirectiveManager;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.huawei.flexiblelayout.services.task.TaskHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec of a layout: a tree of node specs holding card specs, each with its directives. A spec
 * is built into card data against a DataHolder, whose data the expressions in the spec read.
 */
public final class FLayoutSpec {

    private FLayoutSpec() {
    }

    /**
     * A spec of a node of the registered node type.
     */
    public static FNodeSpec node(String type) {
        return new FNodeSpec(type);
    }

    /**
     * A spec of a card of the registered card type.
     */
    public static FCardSpec card(String type) {
        return new FCardSpec(type);
    }

    /**
     * A node or card spec.
     */
    public abstract static class Spec {
        private final String type;

        Object data;

        Spec(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * The card data of this spec, worked out against the holder's data.
         */
        public abstract CardData build(DataHolder dataHolder);

        /**
         * The spec's data, whose expressions read the holder's data; null when the spec has none.
         */
        MixedJsonObj buildData(DataHolder dataHolder) {
            if (data == null) {
                return null;
            }
            MapModel model = dataHolder == null ? null : dataHolder.getMapModel();
            return new MixedJsonObj(data, model);
        }
    }

    /**
     * A node: its children, its directives and the task handler its data gets. A named node spec is
     * a layout that can be registered and then named by data.
     */
    public static class FNodeSpec extends Spec {
        private final List<Spec> children = new ArrayList<>();

        private final DirectiveManager.FLNodeDirectives directives = new DirectiveManager.FLNodeDirectives(this);

        private String name;

        private TaskHandler taskHandler;

        FNodeSpec(String type) {
            super(type);
        }

        public FNodeSpec name(String name) {
            this.name = name;
            return this;
        }

        public String getName() {
            return name;
        }

        public FNodeSpec data(Object data) {
            this.data = data;
            return this;
        }

        public FNodeSpec child(@NonNull Spec child) {
            children.add(child);
            return this;
        }

        public FNodeSpec directive(@NonNull FLNodeDirective directive) {
            directives.addDirective(directive);
            return this;
        }

        public FNodeSpec taskHandler(TaskHandler taskHandler) {
            this.taskHandler = taskHandler;
            return this;
        }

        /**
         * The node data of the registered resolver of the type (a plain node when none makes it),
         * filled by the directives: without a for directive, the children are built once.
         */
        @Override
        public FLNodeData build(DataHolder dataHolder) {
            NodeResolver resolver = FLResolverRegistry.getNodeProvider(getType());
            FLNodeData nodeData = resolver != null ? resolver.createData(getType()) : null;
            if (nodeData == null) {
                nodeData = NodeDataFactory.getInstance().createNodeData();
            }
            MixedJsonObj nodeJson = buildData(dataHolder);
            if (nodeJson != null) {
                nodeData.setData(nodeJson);
            }
            nodeData.setTaskHandler(taskHandler);
            directives.execute(nodeData, dataHolder);
            return nodeData;
        }

        /**
         * Builds every child spec against the holder and adds it to the node data.
         */
        void build(FLNodeData nodeData, DataHolder dataHolder) {
            for (Spec child : children) {
                nodeData.addChild(child.build(dataHolder));
            }
        }
    }

    /**
     * A card: its data, whose expressions read the holder's data, and its directives.
     */
    public static class FCardSpec extends Spec {
        private final DirectiveManager.FLCardDirectives directives = new DirectiveManager.FLCardDirectives(this);

        FCardSpec(String type) {
            super(type);
        }

        public FCardSpec data(Object data) {
            this.data = data;
            return this;
        }

        public FCardSpec directive(@NonNull FLCardDirective directive) {
            directives.addDirective(directive);
            return this;
        }

        @Override
        public CardData build(DataHolder dataHolder) {
            CardData cardData = FLResolverRegistry.createCardData(getType(), buildData(dataHolder));
            directives.execute(cardData, dataHolder);
            return cardData;
        }
    }
}
