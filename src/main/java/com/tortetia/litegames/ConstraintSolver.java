/*
 * Splits a container's children into independent ResolutionNode groups per axis, so that a
 * wrap_content container can be sized from its largest group. solveConstraintGroups returns false
 * at once if any child has no resolvable dimension or is a VirtualLayout. Otherwise it sorts
 * children into guidelines, barriers or other helpers, and widgets with no targets on an axis. It
 * seeds horizontal groups (type 0) and then vertical groups (type 1) through resolveAnchor, which
 * walks anchor dependents recursively so connected widgets share one node. Each widget's
 * horizontalGroupId and verticalGroupId tie it to a node in the shared list. Widgets with
 * dependent dimensions have their two nodes merged, and the largest measured group fixes each
 * wrapping dimension.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.Iterator;

public class ConstraintSolver
{
    /**
     * Finds or creates the group for a widget on axis type, merges groups when the widget already
     * belongs to another one, and on a successful add records the group id and recurses through
     * the widget's anchors. Each recursive findDependents call passes the current node as before,
     * and the early return for a widget whose id already equals before.id is what stops the walk
     * from looping.
     */
    public static ResolutionNode resolveAnchor(ConstraintWidget constraintWidget, int type, ArrayList<ResolutionNode> width, ResolutionNode before)
    {
        int id = 0;
        if (type == 0)
        {
            id = constraintWidget.horizontalGroupId;
        }
        else
        {
            id = constraintWidget.verticalGroupId;
        }
        // Example: a widget with group id 3 reached while walking node 3 returns node 3 unchanged.
        // A widget with id -1 skips the search and is added to before, or to a new node when
        // before is null.
        if (id == -1 || (before != null && id == before.id))
        {
            if (id != -1)
            {
                return before;
            }
        }
        else
        {
            // The widget already has a different group, so the two are merged. For example, while
            // walking node 2 the widget is found in node 5: node 2's members move into node 5,
            // node 2 leaves the list, and the walk continues with node 5.
            for (int i = 0; i < width.size(); i++)
            {
                ResolutionNode tempNode = width.get(i);
                if (tempNode.getId() == id)
                {
                    if (before != null)
                    {
                        before.moveTo(type, tempNode);
                        width.remove(before);
                    }
                    before = tempNode;
                    break;
                }
            }
        }
        if (before == null)
        {
            // a helper widget may already point at an existing group
            if (constraintWidget instanceof ChildContainer)
            {
                // getSlotIndex supplies an existing group id on this axis, letting the helper join
                // that group instead of starting a fresh one.
                id = ((ChildContainer)constraintWidget).getSlotIndex(type);
                if (id != -1)
                {
                    for (int i = 0; i < width.size(); i++)
                    {
                        ResolutionNode tempNode = width.get(i);
                        if (tempNode.getId() == id)
                        {
                            before = tempNode;
                            break;
                        }
                    }
                }
            }
            if (before == null)
            {
                // A fresh node is created for this axis only when neither the widget's id nor a
                // helper slot matched a listed node.
                before = new ResolutionNode(type);
            }
            width.add(before);
        }
        // Ids are written and dependents walked only when add returns true, so a widget whose add
        // is refused does not trigger another walk from this node.
        if (before.add(constraintWidget))
        {
            if (constraintWidget instanceof Guideline)
            {
                Guideline guideline = (Guideline)constraintWidget;
                // A guideline also walks the dependents of its own anchor, using axis 1 for
                // orientation 0 and axis 0 otherwise, into the same node.
                guideline.getAnchor().findDependents((guideline.getOrientation() == 0 ? 1 : 0), width, before);
            }
            // Horizontal walks follow left and right, vertical walks follow top, baseline and
            // bottom, and center is walked on both axes.
            id = before.getId();
            if (type == 0)
            {
                constraintWidget.horizontalGroupId = id;
                constraintWidget.left.findDependents(type, width, before);
                constraintWidget.right.findDependents(type, width, before);
            }
            else
            {
                constraintWidget.verticalGroupId = id;
                constraintWidget.top.findDependents(type, width, before);
                constraintWidget.baseline.findDependents(type, width, before);
                constraintWidget.bottom.findDependents(type, width, before);
            }
            constraintWidget.center.findDependents(type, width, before);
        }
        return before;
    }

    /**
     * Linear search by id that returns null when no node matches; the merge step below treats null
     * as not grouped on that axis.
     */
    private static ResolutionNode findGroupById(ArrayList<ResolutionNode> dimensionGroups, int id)
    {
        int size = dimensionGroups.size();
        for (int i = 0; i < size; i++)
        {
            ResolutionNode dimensionGroup = dimensionGroups.get(i);
            if (id == dimensionGroup.id)
            {
                return dimensionGroup;
            }
        }
        return null;
    }

    /**
     * Returns true only when at least one wrap_content dimension of the container was replaced by
     * a fixed size taken from a group; false means the caller still has to solve the sizes.
     */
    public static boolean solveConstraintGroups(ConstraintWidgetContainer container, Measurer.Measure measure)
    {
        ArrayList<ConstraintWidget> children = container.getChildren();
        int widgets = children.size();
        // Any child without a resolvable dimension, or any VirtualLayout child, aborts grouping
        // before any list or widget is changed.
        for (int i = 0; i < widgets; i++)
        {
            ConstraintWidget widget = children.get(i);
            if (!hasResolvableDimension(container.getHorizontalBehaviour(), container.getVerticalBehaviour(), widget.getHorizontalBehaviour(), widget.getVerticalBehaviour()))
            {
                return false;
            }
            if (widget instanceof VirtualLayout)
            {
                return false;
            }
        }
        if (container.pendingLayout != null)
        {
            throw null;
        }
        ArrayList<ConstraintWidget> walkQueue = null;
        ArrayList<ConstraintWidget> walkQueue2 = null;
        ArrayList<ConstraintWidget> floaters = null;
        ArrayList<ChildContainer> walkQueueH = null;
        ArrayList<ChildContainer> walkQueueV = null;
        ArrayList<ConstraintWidget> floatersV = null;
        for (int i = 0; i < widgets; i++)
        {
            ConstraintWidget widget = children.get(i);
            if (!hasResolvableDimension(container.getHorizontalBehaviour(), container.getVerticalBehaviour(), widget.getHorizontalBehaviour(), widget.getVerticalBehaviour()))
            {
                // we let the container take the needed dimensions that we haven't resolved here
                ConstraintWidgetContainer.measureChild(0, widget, measure, container.measureCache, Measurer.Type.NONE);
            }
            // Guidelines with orientation 1 are later seeded on axis 0, and those with orientation
            // 0 on axis 1.
            boolean isGuideline = widget instanceof Guideline;
            if (isGuideline)
            {
                Guideline guideline = ((Guideline)widget);
                if (guideline.getOrientation() == 1)
                {
                    if (walkQueue == null)
                    {
                        walkQueue = new ArrayList<>();
                    }
                    walkQueue.add(guideline);
                }
                if (guideline.getOrientation() == 0)
                {
                    if (walkQueue2 == null)
                    {
                        walkQueue2 = new ArrayList<>();
                    }
                    walkQueue2.add(guideline);
                }
            }
            // A barrier joins only the queue for its barrier orientation, 0 horizontal and 1
            // vertical, while any other helper joins both queues.
            if (widget instanceof ChildContainer)
            {
                ChildContainer barrier = ((ChildContainer)widget);
                if (widget instanceof Barrier)
                {
                    Barrier barrierWidget = ((Barrier)widget);
                    barrier = barrierWidget;
                    if (barrierWidget.getBarrierOrientation() == 0)
                    {
                        if (walkQueueH == null)
                        {
                            walkQueueH = new ArrayList<>();
                        }
                        walkQueueH.add(barrier);
                    }
                    if (barrierWidget.getBarrierOrientation() == 1)
                    {
                        if (walkQueueV == null)
                        {
                            walkQueueV = new ArrayList<>();
                        }
                        walkQueueV.add(barrier);
                    }
                }
                else
                {
                    if (walkQueueH == null)
                    {
                        walkQueueH = new ArrayList<>();
                    }
                    walkQueueH.add(barrier);
                    if (walkQueueV == null)
                    {
                        walkQueueV = new ArrayList<>();
                    }
                    walkQueueV.add(barrier);
                }
            }
            if (widget.left.target == null && widget.right.target == null && !isGuideline && !(widget instanceof Barrier))
            {
                if (floaters == null)
                {
                    floaters = new ArrayList<>();
                }
                floaters.add(widget);
            }
            if (widget.top.target == null && widget.bottom.target == null && widget.baseline.target == null && !isGuideline && !(widget instanceof Barrier))
            {
                if (floatersV == null)
                {
                    floatersV = new ArrayList<>();
                }
                floatersV.add(widget);
            }
        }
        // One list collects the nodes of both axes. Seeding order decides which node first claims
        // a widget reachable from several seeds, since a widget that already has a group is folded
        // into its existing node.
        ArrayList<ResolutionNode> width = new ArrayList<>();
        ResolutionNode resolutionNode = null;
        if (walkQueue != null)
        {
            for (int i = 0; i < walkQueue.size(); i++)
            {
                resolveAnchor(walkQueue.get(i), 0, width, null);
            }
        }
        if (walkQueueH != null)
        {
            for (int i = 0; i < walkQueueH.size(); i++)
            {
                ChildContainer widget = walkQueueH.get(i);
                // For each helper, collectAll is given the list, the axis and the helper's own
                // node, and cleanup is then run on that node against the list.
                resolutionNode = resolveAnchor(widget, 0, width, null);
                widget.collectAll(width, 0, resolutionNode);
                resolutionNode.cleanup(width);
            }
        }
        ConstraintAnchor target;
        {
            // Widgets attached to the container's left, right or center anchors are each seeded
            // with no previous node, so each starts from its own group or a new one.
            target = container.getAnchor(ConstraintAnchor.Type.LEFT);
            if (target.getDependents() != null)
            {
                Iterator<ConstraintAnchor> constraintAnchorIterator = target.getDependents().iterator();
                while (constraintAnchorIterator.hasNext())
                {
                    resolveAnchor(constraintAnchorIterator.next().owner, 0, width, null);
                }
            }
            target = container.getAnchor(ConstraintAnchor.Type.RIGHT);
            if (target.getDependents() != null)
            {
                Iterator<ConstraintAnchor> rightCA = target.getDependents().iterator();
                while (rightCA.hasNext())
                {
                    resolveAnchor(rightCA.next().owner, 0, width, null);
                }
            }
            target = container.getAnchor(ConstraintAnchor.Type.CENTER);
            if (target.getDependents() != null)
            {
                Iterator<ConstraintAnchor> centerCA = target.getDependents().iterator();
                while (centerCA.hasNext())
                {
                    resolveAnchor(centerCA.next().owner, 0, width, null);
                }
            }
        }
        if (floaters != null)
        {
            for (int i = 0; i < floaters.size(); i++)
            {
                resolveAnchor(floaters.get(i), 0, width, null);
            }
        }
        if (walkQueue2 != null)
        {
            for (int i = 0; i < walkQueue2.size(); i++)
            {
                resolveAnchor(walkQueue2.get(i), 1, width, null);
            }
        }
        if (walkQueueV != null)
        {
            for (int i = 0; i < walkQueueV.size(); i++)
            {
                ChildContainer widget = walkQueueV.get(i);
                resolutionNode = resolveAnchor(widget, 1, width, null);
                widget.collectAll(width, 1, resolutionNode);
                resolutionNode.cleanup(width);
            }
        }
        {
            // Vertical seeding mirrors the horizontal pass through the container's top, baseline,
            // bottom and center anchors.
            ConstraintAnchor top = container.getAnchor(ConstraintAnchor.Type.TOP);
            if (top.getDependents() != null)
            {
                Iterator<ConstraintAnchor> topCA = top.getDependents().iterator();
                while (topCA.hasNext())
                {
                    resolveAnchor(topCA.next().owner, 1, width, null);
                }
            }
            ConstraintAnchor baseline = container.getAnchor(ConstraintAnchor.Type.BASELINE);
            if (baseline.getDependents() != null)
            {
                Iterator<ConstraintAnchor> baselineCA = baseline.getDependents().iterator();
                while (baselineCA.hasNext())
                {
                    resolveAnchor(baselineCA.next().owner, 1, width, null);
                }
            }
            ConstraintAnchor bottom = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            if (bottom.getDependents() != null)
            {
                Iterator<ConstraintAnchor> bottomCA = bottom.getDependents().iterator();
                while (bottomCA.hasNext())
                {
                    resolveAnchor(bottomCA.next().owner, 1, width, null);
                }
            }
            ConstraintAnchor center = container.getAnchor(ConstraintAnchor.Type.CENTER);
            if (center.getDependents() != null)
            {
                Iterator<ConstraintAnchor> centerCA = center.getDependents().iterator();
                while (centerCA.hasNext())
                {
                    resolveAnchor(centerCA.next().owner, 1, width, null);
                }
            }
        }
        if (floatersV != null)
        {
            for (int i = 0; i < floatersV.size(); i++)
            {
                ConstraintWidget widget = floatersV.get(i);
                resolveAnchor(widget, 1, width, null);
            }
        }
        // A widget whose size depends on both axes cannot be measured per axis, so its horizontal
        // node is moved into its vertical node. That node is marked orientation 2 and the
        // horizontal node is dropped. Orientation 2 nodes are then measured in both wrap passes,
        // since each pass skips only the other single axis.
        for (int i = 0; i < widgets; i++)
        {
            ConstraintWidget widget = children.get(i);
            if (widget.hasDependentDimensions())
            {
                ResolutionNode horizontalNode = findGroupById(width, widget.horizontalGroupId);
                ResolutionNode verticalNode = findGroupById(width, widget.verticalGroupId);
                if (horizontalNode != null && verticalNode != null)
                {
                    horizontalNode.moveTo(0, verticalNode);
                    verticalNode.setOrientation(2);
                    width.remove(horizontalNode);
                }
            }
        }
        // With zero or one group, splitting gives nothing to measure independently, so the caller
        // solves normally.
        if (width.size() <= 1)
        {
            return false;
        }
        resolutionNode = null;
        // Example: non-vertical groups measure 120, 300 and 80, so the container width becomes
        // 300, its behaviour becomes FIXED, and only the 300 group stays authoritative. Because
        // the comparison is strict, the first of equal sizes wins, and if every size is 0 the
        // width stays wrap_content.
        if (container.getHorizontalBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
        {
            int total = 0;
            resolutionNode = null;
            for (ResolutionNode node : width)
            {
                if (node.getOrientation() == 1)
                {
                    continue;
                }
                node.setAuthoritative(false);
                int size = node.measureWrap(container.getMeasurer(), 0);
                if (size > total)
                {
                    resolutionNode = node;
                    total = size;
                }
            }
            if (resolutionNode != null)
            {
                container.setHorizontalBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                container.setWidth(total);
                resolutionNode.setAuthoritative(true);
            }
        }
        ResolutionNode resolutionNode2 = null;
        // Same selection for height, skipping horizontal-only nodes.
        if (container.getVerticalBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
        {
            int total = 0;
            resolutionNode2 = null;
            for (ResolutionNode node : width)
            {
                if (node.getOrientation() == 0)
                {
                    continue;
                }
                node.setAuthoritative(false);
                int size = node.measureWrap(container.getMeasurer(), 1);
                if (size > total)
                {
                    resolutionNode2 = node;
                    total = size;
                }
            }
            if (resolutionNode2 != null)
            {
                container.setVerticalBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                container.setHeight(total);
                resolutionNode2.setAuthoritative(true);
            }
        }
        return resolutionNode != null || resolutionNode2 != null;
    }

    /**
     * Compares the container behaviours m1 and m2 with the widget behaviours w1 and w2 for the
     * same axes. An axis counts when the widget is FIXED or WRAP_CONTENT, or MATCH_PARENT while
     * the container is not WRAP_CONTENT on that axis. One counting axis is enough: a widget that
     * is MATCH_PARENT horizontally in a wrapping container but FIXED vertically returns true.
     */
    public static boolean hasResolvableDimension(ConstraintWidget.DimensionBehaviour m1, ConstraintWidget.DimensionBehaviour m2, ConstraintWidget.DimensionBehaviour w1, ConstraintWidget.DimensionBehaviour w2)
    {
        boolean span1 = false;
        boolean span2 = false;
        if ((w1 == ConstraintWidget.DimensionBehaviour.FIXED || w1 == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                || (w1 == ConstraintWidget.DimensionBehaviour.MATCH_PARENT && m1 != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT))
        {
            span1 = true;
        }
        if (w2 == ConstraintWidget.DimensionBehaviour.FIXED || w2 == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
            || (w2 == ConstraintWidget.DimensionBehaviour.MATCH_PARENT && m2 != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT))
        {
            span2 = true;
        }
        return span1 || span2;
    }
}
