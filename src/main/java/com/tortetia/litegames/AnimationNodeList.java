package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于存储节点（MotionNode），负责管理节点的索引调度与值传播。
 * 该类继承自 ItemAdapter，以 EvaluationContext 作为元素类型。
 */
public class AnimationNodeList extends ItemAdapter<EvaluationContext> {
    /**
     * 当前索引位置。
     */
    private int currentIndex = 0;
    /**
     * 存储节点序列的列表。
     */
    private List<EvaluationContext> nodes = new ArrayList<>();

    /**
     * 向前（正向）传播节点值。
     * 将指定偏移量后的节点的值重置到当前节点。
     * 当两个节点中有一个不是 MotionNode 类型时，停止传播。
     * 
     * @param offset 偏移量（非负数）
     */
    private void propagateAhead(int offset) {
        // Targets past the end clamp to the last node. With 4 nodes and offset 2, nodes 0 to 3
        // take values from nodes 2, 3, 3 and 3.
        for (int i = 0; i < nodes.size(); i++) {
            int targetIndex = i + offset;
            // 计算正向偏移后的索引，确保在列表范围内
            EvaluationContext targetNode = (targetIndex >= nodes.size() ? nodes.get(nodes.size() - 1) : nodes.get(targetIndex));
            EvaluationContext currentNode = nodes.get(i);

            // 如果两个节点都是 MotionNode 类型，则执行重置
            if (targetNode instanceof MotionNode && currentNode instanceof MotionNode) {
                resetNodePair(currentNode, targetNode);
            } else {
                // 遇到非 MotionNode 类型节点，停止传播
                break;
            }
        }
    }

    /**
     * 用目标节点的值和速度重置当前节点。
     * 如果当前节点位于当前索引位置，则速度置为0。
     * 
     * @param currentNode 当前节点
     * @param targetNode 目标节点
     */
    private void resetNodePair(EvaluationContext currentNode, EvaluationContext targetNode) {
        MotionNode current = (MotionNode) currentNode;
        MotionNode target = (MotionNode) targetNode;
        float value = target.getValue();
        // 如果当前节点是当前激活索引，则将速度置为0
        float velocity = (currentNode.getIndex() == getCurrentIndex() ? 0.0f : target.getVelocity());
        // 使用目标节点的值和速度重置当前节点
        current.resetNode(value, velocity);
    }

    /**
     * 获取当前索引对应的节点。
     * 
     * @return 当前索引对应的 EvaluationContext 实例，若不存在则返回 null。
     */
    @Override
    public EvaluationContext createViewHolder() {
        return createViewHolderForType(getCurrentIndex());
    }

    /**
     * 返回指定节点的下一个节点。
     * 
     * @param evaluationContext 当前节点
     * @return 下一个节点的 EvaluationContext 实例，若不存在则返回 null。
     */
    @Override
    public EvaluationContext refreshViewHolder(EvaluationContext evaluationContext) {
        if (evaluationContext == null) {
            return null;
        }
        // The next node is found from the node's own index, not from its position in this list,
        // and is null past the end.
        return createViewHolderForType(evaluationContext.getIndex() + 1);
    }

    /**
     * 根据指定索引获取对应的节点。
     * 
     * @param position 索引位置
     * @return 指定索引对应的 EvaluationContext 实例，若索引无效则返回 null。
     */
    @Override
    public EvaluationContext createViewHolderForType(int position) {
        if (!isValidIndex(position)) {
            return null;
        }
        return nodes.get(position);
    }

    /**
     * 获取列表中节点的总数。
     * 
     * @return 节点集合的大小。
     */
    @Override
    public int getItemCount() {
        return this.nodes.size();
    }

    /**
     * 向节点列表中添加一个新的节点。
     * 
     * @param node 要添加的 EvaluationContext 实例。
     */
    public void add(EvaluationContext node) {
        nodes.add(node);
        notifyItemChanged(node);
    }

    /**
     * 获取当前的活动索引。
     * 
     * @return 当前激活的节点索引。
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 检查指定的索引是否在节点列表的有效范围内。
     * 
     * @param index 要检查的索引值。
     * @return 如果索引有效则返回 true，否则返回 false。
     */
    public boolean isValidIndex(int index) {
        return index < nodes.size() && index >= 0;
    }

    /**
     * 执行节点数据的传播。
     * 根据 offset 的正负性，调用 propagateAhead 或直接在内部循环中处理反向传播。
     * 
     * @param offset 传播的偏移量。
     */
    public void propagate(int offset) {
        // An offset of 0 goes forward, so each node is reset from itself.
        if (offset < 0) {
            // 反向传播逻辑
            for (int i = nodes.size() - 1; i >= 0; i--) {
                int targetIndex = i + offset;
                // 计算反向偏移后的索引，确保在列表范围内
                EvaluationContext targetNode = (targetIndex < 0 ? nodes.get(0) : nodes.get(targetIndex));
                EvaluationContext currentNode = nodes.get(i);

                if (targetNode instanceof MotionNode && currentNode instanceof MotionNode) {
                    resetNodePair(currentNode, targetNode);
                } else {
                    // 遇到非 MotionNode 类型节点，停止反向传播
                    break;
                }
            }
        } else {
            // 正向传播
            propagateAhead(offset);
        }
    }

    /**
     * 设置当前的活动索引。
     * 
     * @param index 要设置为当前索引的值。如果索引无效，则不进行操作。
     */
    public void setCurrentIndex(int index) {
        // Out-of-range indexes are ignored, so the active index keeps its previous value.
        if (isValidIndex(index)) {
            this.currentIndex = index;
        }
    }
}
