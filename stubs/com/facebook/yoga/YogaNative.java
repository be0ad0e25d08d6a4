/*
 * Nodes and configs live in static maps under handles handed out by one counter, and style calls
 * only store values there. Each layout call works through the whole tree from the root again, with
 * no measurement cache, no skipping of clean subtrees and no pixel rounding, unlike the native
 * library, which keeps all three.
 */
package com.facebook.yoga;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Yoga's native layout library (libyoga.so, loaded through SoLoader), whose Android
 * build does not load on a plain JVM. It takes the place of the served YogaNative class and keeps
 * the rest of the served Java layer (YogaNode, YogaNodeJNIBase, YogaConfig and their callers) as it
 * is. It keeps configs and the nodes' styles in Java and lays out the flex properties the card and
 * quick-app page engines set: direction, flex direction, wrap, justify, align items/self/content,
 * flex, grow, shrink, basis, sizes (point, percent, auto, min, max), aspect ratio, margins, paddings,
 * borders, display none and absolute children at their offsets, with measure functions for leaves.
 * Results go into each node's layout array, as the native library writes them.
 */
public class YogaNative {
    private static final int UNIT_UNDEFINED = 0;

    private static final int UNIT_POINT = 1;

    private static final int UNIT_PERCENT = 2;

    private static final int UNIT_AUTO = 3;

    private static final long UNDEFINED = value(YogaConstants.UNDEFINED, UNIT_UNDEFINED);

    private static final long AUTO = value(YogaConstants.UNDEFINED, UNIT_AUTO);

    private static final int HAS_NEW_LAYOUT = 16;

    /**
     * The layout array's flags for margins (1), paddings (2) and borders (4) that follow the direction.
     */
    private static final int LAYOUT_EDGES = 1 | 2 | 4;

    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private static final Map<Long, Node> NODES = new HashMap<>();

    private static final Map<Long, Config> CONFIGS = new HashMap<>();

    private static Field layoutArray;

    private static Field hasNewLayout;

    /**
     * A config's settings that change the layout.
     */
    private static final class Config {
        boolean useWebDefaults;

        /**
         * Stored but never read in this stub, so layouts keep fractional values; Yoga rounds every
         * layout value to the pixel grid this factor sets.
         */
        float pointScaleFactor = 1f;
    }

    /**
     * A node's style, children and last layout.
     */
    private static final class Node {
        int direction = YogaDirection.INHERIT.intValue();
        int flexDirection = YogaFlexDirection.COLUMN.intValue();
        int justify = YogaJustify.FLEX_START.intValue();
        int alignItems = YogaAlign.STRETCH.intValue();
        int alignSelf = YogaAlign.AUTO.intValue();
        int alignContent = YogaAlign.FLEX_START.intValue();
        int wrap = YogaWrap.NO_WRAP.intValue();
        int positionType = YogaPositionType.RELATIVE.intValue();
        int display = YogaDisplay.FLEX.intValue();
        int overflow = YogaOverflow.VISIBLE.intValue();
        boolean useWebDefaults;
        boolean hasBaseline;
        boolean referenceBaseline;
        float flex = YogaConstants.UNDEFINED;
        float grow = YogaConstants.UNDEFINED;
        float shrink = YogaConstants.UNDEFINED;
        float aspectRatio = YogaConstants.UNDEFINED;
        long basis = AUTO;
        long width = AUTO;
        long height = AUTO;
        long minWidth = UNDEFINED;
        long minHeight = UNDEFINED;
        long maxWidth = UNDEFINED;
        long maxHeight = UNDEFINED;
        long[] margin = filled();
        long[] padding = filled();
        long[] position = filled();
        float[] border = border();
        boolean hasMeasure;
        boolean dirty = true;
        final List<Node> children = new ArrayList<>();
        Node parent;
        YogaNodeJNIBase javaNode;
        float x;
        float y;
        float w;
        float h;
        int layoutDirection = YogaDirection.LTR.intValue();

        Node(Config config) {
            if (config != null && config.useWebDefaults) {
                useWebDefaults = true;
                flexDirection = YogaFlexDirection.ROW.intValue();
                alignContent = YogaAlign.STRETCH.intValue();
            }
        }

        private static long[] filled() {
            long[] edges = new long[YogaEdge.values().length];
            java.util.Arrays.fill(edges, UNDEFINED);
            return edges;
        }

        private static float[] border() {
            float[] edges = new float[YogaEdge.values().length];
            java.util.Arrays.fill(edges, YogaConstants.UNDEFINED);
            return edges;
        }
    }

    private static long value(float value, int unit) {
        return ((long) unit << 32) | (Float.floatToRawIntBits(value) & 0xffffffffL);
    }

    private static float number(long value) {
        return Float.intBitsToFloat((int) value);
    }

    private static int unit(long value) {
        return (int) (value >> 32);
    }

    private static synchronized Node node(long pointer) {
        return NODES.get(pointer);
    }

    static synchronized long jni_YGConfigNewJNI() {
        long pointer = NEXT_POINTER.getAndIncrement();
        CONFIGS.put(pointer, new Config());
        return pointer;
    }

    static synchronized void jni_YGConfigFreeJNI(long pointer) {
        CONFIGS.remove(pointer);
    }

    static synchronized void jni_YGConfigSetUseWebDefaultsJNI(long pointer, boolean useWebDefaults) {
        CONFIGS.get(pointer).useWebDefaults = useWebDefaults;
    }

    static synchronized void jni_YGConfigSetPointScaleFactorJNI(long pointer, float factor) {
        CONFIGS.get(pointer).pointScaleFactor = factor;
    }

    /**
     * Experimental features, tree printing, the legacy stretch switches and the logger change
     * nothing in this layout pass.
     */
    static void jni_YGConfigSetExperimentalFeatureEnabledJNI(long pointer, int feature, boolean enabled) {
    }

    static void jni_YGConfigSetPrintTreeFlagJNI(long pointer, boolean enable) {
    }

    static void jni_YGConfigSetUseLegacyStretchBehaviourJNI(long pointer, boolean legacy) {
    }

    static void jni_YGConfigSetShouldDiffLayoutWithoutLegacyStretchBehaviourJNI(long pointer, boolean diff) {
    }

    static void jni_YGConfigSetLoggerJNI(long pointer, YogaLogger logger) {
    }

    static synchronized long jni_YGNodeNewJNI() {
        return jni_YGNodeNewWithConfigJNI(0L);
    }

    static synchronized long jni_YGNodeNewWithConfigJNI(long config) {
        long pointer = NEXT_POINTER.getAndIncrement();
        NODES.put(pointer, new Node(CONFIGS.get(config)));
        return pointer;
    }

    /**
     * Yoga's reset keeps the node's config and refuses a node that still has children or an owner.
     * Here the fresh node starts without a config, so a node made with web defaults comes back
     * with column direction and no shrink, and any child or parent links are simply dropped.
     */
    static synchronized void jni_YGNodeResetJNI(long pointer) {
        Node old = node(pointer);
        Node fresh = new Node(null);
        fresh.javaNode = old.javaNode;
        NODES.put(pointer, fresh);
    }

    /**
     * A new node with the node's style, measure function and children (the children keep their owner).
     */
    static synchronized long jni_YGNodeCloneJNI(long pointer) {
        Node from = node(pointer);
        long clone = jni_YGNodeNewJNI();
        jni_YGNodeCopyStyleJNI(clone, pointer);
        Node to = node(clone);
        to.hasMeasure = from.hasMeasure;
        to.hasBaseline = from.hasBaseline;
        to.useWebDefaults = from.useWebDefaults;
        to.children.addAll(from.children);
        return clone;
    }

    static void jni_YGNodeCopyStyleJNI(long dstPointer, long srcPointer) {
        Node to = node(dstPointer);
        Node from = node(srcPointer);
        to.direction = from.direction;
        to.flexDirection = from.flexDirection;
        to.justify = from.justify;
        to.alignItems = from.alignItems;
        to.alignSelf = from.alignSelf;
        to.alignContent = from.alignContent;
        to.wrap = from.wrap;
        to.positionType = from.positionType;
        to.display = from.display;
        to.overflow = from.overflow;
        to.flex = from.flex;
        to.grow = from.grow;
        to.shrink = from.shrink;
        to.aspectRatio = from.aspectRatio;
        to.basis = from.basis;
        to.width = from.width;
        to.height = from.height;
        to.minWidth = from.minWidth;
        to.minHeight = from.minHeight;
        to.maxWidth = from.maxWidth;
        to.maxHeight = from.maxHeight;
        to.margin = from.margin.clone();
        to.padding = from.padding.clone();
        to.position = from.position.clone();
        to.border = from.border.clone();
        markDirty(to);
    }

    static void jni_YGNodeSwapChildJNI(long pointer, long childPointer, int index) {
        Node parent = node(pointer);
        Node child = node(childPointer);
        Node old = parent.children.set(index, child);
        if (old != child && old.parent == parent) {
            old.parent = null;
        }
        child.parent = parent;
        markDirty(parent);
    }

    static void jni_YGNodeClearChildrenJNI(long pointer) {
        Node parent = node(pointer);
        for (Node child : parent.children) {
            if (child.parent == parent) {
                child.parent = null;
            }
        }
        parent.children.clear();
        markDirty(parent);
    }

    static void jni_YGNodeSetIsReferenceBaselineJNI(long pointer, boolean isReference) {
        node(pointer).referenceBaseline = isReference;
    }

    static boolean jni_YGNodeIsReferenceBaselineJNI(long pointer) {
        return node(pointer).referenceBaseline;
    }

    static void jni_YGNodeSetHasBaselineFuncJNI(long pointer, boolean hasBaseline) {
        node(pointer).hasBaseline = hasBaseline;
    }

    /**
     * Prints only position, size and child count to standard output; Yoga's print writes the
     * node's style and layout through the config's logger.
     */
    static void jni_YGNodePrintJNI(long pointer) {
        Node node = node(pointer);
        System.out.println("yoga node " + pointer + ": " + node.x + "," + node.y + " " + node.w + "x" + node.h + ", "
            + node.children.size() + " children");
    }

    /**
     * Used by the batching node variant only, which this program doesn't create.
     */
    static void jni_YGNodeSetStyleInputsJNI(long pointer, float[] styleInputs, int size) {
        throw new UnsupportedOperationException("batched yoga style inputs need the native library");
    }

    /**
     * Only the link from the parent is cut here; the children keep their parent pointer, whereas
     * Yoga's free clears each child's owner.
     */
    static synchronized void jni_YGNodeFreeJNI(long pointer) {
        Node node = NODES.remove(pointer);
        if (node != null && node.parent != null) {
            node.parent.children.remove(node);
        }
    }

    /**
     * Yoga refuses a child that already has an owner and a parent that has a measure function;
     * this stub checks neither, and an index outside the list appends the child at the end.
     */
    static void jni_YGNodeInsertChildJNI(long pointer, long childPointer, int index) {
        Node parent = node(pointer);
        Node child = node(childPointer);
        child.parent = parent;
        parent.children.add(index < 0 || index > parent.children.size() ? parent.children.size() : index, child);
        markDirty(parent);
    }

    static void jni_YGNodeRemoveChildJNI(long pointer, long childPointer) {
        Node parent = node(pointer);
        Node child = node(childPointer);
        parent.children.remove(child);
        child.parent = null;
        markDirty(parent);
    }

    /**
     * Yoga allows this only on a node with a measure function and asserts otherwise; here any node
     * and all its ancestors are marked.
     */
    static void jni_YGNodeMarkDirtyJNI(long pointer) {
        markDirty(node(pointer));
    }

    static void jni_YGNodeMarkDirtyAndPropogateToDescendantsJNI(long pointer) {
        Node node = node(pointer);
        markDirty(node);
        markDescendants(node);
    }

    private static void markDescendants(Node node) {
        for (Node child : node.children) {
            child.dirty = true;
            markDescendants(child);
        }
    }

    static boolean jni_YGNodeIsDirtyJNI(long pointer) {
        return node(pointer).dirty;
    }

    private static void markDirty(Node node) {
        for (Node n = node; n != null; n = n.parent) {
            n.dirty = true;
        }
    }

    static void jni_YGNodeSetHasMeasureFuncJNI(long pointer, boolean hasMeasure) {
        node(pointer).hasMeasure = hasMeasure;
    }

    static int jni_YGNodeStyleGetDirectionJNI(long pointer) {
        return node(pointer).direction;
    }

    /**
     * Style setters in this stub store the value without marking anything dirty, while Yoga's
     * setters mark the node and its ancestors when the value changes. Layout here never reads the
     * dirty flag and lays every node out on each pass anyway.
     */
    static void jni_YGNodeStyleSetDirectionJNI(long pointer, int direction) {
        node(pointer).direction = direction;
    }

    static int jni_YGNodeStyleGetFlexDirectionJNI(long pointer) {
        return node(pointer).flexDirection;
    }

    static void jni_YGNodeStyleSetFlexDirectionJNI(long pointer, int flexDirection) {
        node(pointer).flexDirection = flexDirection;
    }

    static int jni_YGNodeStyleGetJustifyContentJNI(long pointer) {
        return node(pointer).justify;
    }

    static void jni_YGNodeStyleSetJustifyContentJNI(long pointer, int justify) {
        node(pointer).justify = justify;
    }

    static int jni_YGNodeStyleGetAlignItemsJNI(long pointer) {
        return node(pointer).alignItems;
    }

    static void jni_YGNodeStyleSetAlignItemsJNI(long pointer, int align) {
        node(pointer).alignItems = align;
    }

    static int jni_YGNodeStyleGetAlignSelfJNI(long pointer) {
        return node(pointer).alignSelf;
    }

    static void jni_YGNodeStyleSetAlignSelfJNI(long pointer, int align) {
        node(pointer).alignSelf = align;
    }

    static int jni_YGNodeStyleGetAlignContentJNI(long pointer) {
        return node(pointer).alignContent;
    }

    static void jni_YGNodeStyleSetAlignContentJNI(long pointer, int align) {
        node(pointer).alignContent = align;
    }

    static int jni_YGNodeStyleGetFlexWrapJNI(long pointer) {
        return node(pointer).wrap;
    }

    static void jni_YGNodeStyleSetFlexWrapJNI(long pointer, int wrap) {
        node(pointer).wrap = wrap;
    }

    static int jni_YGNodeStyleGetPositionTypeJNI(long pointer) {
        return node(pointer).positionType;
    }

    static void jni_YGNodeStyleSetPositionTypeJNI(long pointer, int positionType) {
        node(pointer).positionType = positionType;
    }

    static int jni_YGNodeStyleGetDisplayJNI(long pointer) {
        return node(pointer).display;
    }

    static void jni_YGNodeStyleSetDisplayJNI(long pointer, int display) {
        node(pointer).display = display;
    }

    static int jni_YGNodeStyleGetOverflowJNI(long pointer) {
        return node(pointer).overflow;
    }

    static void jni_YGNodeStyleSetOverflowJNI(long pointer, int overflow) {
        node(pointer).overflow = overflow;
    }

    static float jni_YGNodeStyleGetFlexJNI(long pointer) {
        return node(pointer).flex;
    }

    static void jni_YGNodeStyleSetFlexJNI(long pointer, float flex) {
        node(pointer).flex = flex;
    }

    static float jni_YGNodeStyleGetFlexGrowJNI(long pointer) {
        return grow(node(pointer));
    }

    static void jni_YGNodeStyleSetFlexGrowJNI(long pointer, float grow) {
        node(pointer).grow = grow;
    }

    static float jni_YGNodeStyleGetFlexShrinkJNI(long pointer) {
        return shrink(node(pointer));
    }

    /**
     * flex-grow, else a positive flex, else 0.
     */
    private static float grow(Node node) {
        if (!Float.isNaN(node.grow)) {
            return node.grow;
        }
        return !Float.isNaN(node.flex) && node.flex > 0 ? node.flex : 0;
    }

    /**
     * flex-shrink, else a negative flex's size, else 1 with web defaults and 0 without.
     */
    private static float shrink(Node node) {
        if (!Float.isNaN(node.shrink)) {
            return node.shrink;
        }
        if (!Float.isNaN(node.flex) && node.flex < 0) {
            return -node.flex;
        }
        return node.useWebDefaults ? 1 : 0;
    }

    static void jni_YGNodeStyleSetFlexShrinkJNI(long pointer, float shrink) {
        node(pointer).shrink = shrink;
    }

    static long jni_YGNodeStyleGetFlexBasisJNI(long pointer) {
        return node(pointer).basis;
    }

    static void jni_YGNodeStyleSetFlexBasisJNI(long pointer, float basis) {
        node(pointer).basis = value(basis, UNIT_POINT);
    }

    static void jni_YGNodeStyleSetFlexBasisPercentJNI(long pointer, float percent) {
        node(pointer).basis = value(percent, UNIT_PERCENT);
    }

    static void jni_YGNodeStyleSetFlexBasisAutoJNI(long pointer) {
        node(pointer).basis = AUTO;
    }

    static long jni_YGNodeStyleGetMarginJNI(long pointer, int edge) {
        return node(pointer).margin[edge];
    }

    static void jni_YGNodeStyleSetMarginJNI(long pointer, int edge, float margin) {
        // A NaN margin is kept here as a point value, which edge() turns into 0 instead of falling
        // back to START, HORIZONTAL or ALL; Yoga stores a NaN point as undefined. The padding and
        // position setters behave the same way.
        node(pointer).margin[edge] = value(margin, UNIT_POINT);
    }

    static void jni_YGNodeStyleSetMarginPercentJNI(long pointer, int edge, float percent) {
        node(pointer).margin[edge] = value(percent, UNIT_PERCENT);
    }

    static void jni_YGNodeStyleSetMarginAutoJNI(long pointer, int edge) {
        node(pointer).margin[edge] = AUTO;
    }

    static long jni_YGNodeStyleGetPaddingJNI(long pointer, int edge) {
        return node(pointer).padding[edge];
    }

    static void jni_YGNodeStyleSetPaddingJNI(long pointer, int edge, float padding) {
        node(pointer).padding[edge] = value(padding, UNIT_POINT);
    }

    static void jni_YGNodeStyleSetPaddingPercentJNI(long pointer, int edge, float percent) {
        node(pointer).padding[edge] = value(percent, UNIT_PERCENT);
    }

    static float jni_YGNodeStyleGetBorderJNI(long pointer, int edge) {
        return node(pointer).border[edge];
    }

    static void jni_YGNodeStyleSetBorderJNI(long pointer, int edge, float border) {
        node(pointer).border[edge] = border;
    }

    static long jni_YGNodeStyleGetPositionJNI(long pointer, int edge) {
        return node(pointer).position[edge];
    }

    static void jni_YGNodeStyleSetPositionJNI(long pointer, int edge, float position) {
        node(pointer).position[edge] = value(position, UNIT_POINT);
    }

    static void jni_YGNodeStyleSetPositionPercentJNI(long pointer, int edge, float percent) {
        node(pointer).position[edge] = value(percent, UNIT_PERCENT);
    }

    static long jni_YGNodeStyleGetWidthJNI(long pointer) {
        return node(pointer).width;
    }

    static void jni_YGNodeStyleSetWidthJNI(long pointer, float width) {
        node(pointer).width = point(width);
    }

    static void jni_YGNodeStyleSetWidthPercentJNI(long pointer, float percent) {
        node(pointer).width = value(percent, UNIT_PERCENT);
    }

    static void jni_YGNodeStyleSetWidthAutoJNI(long pointer) {
        node(pointer).width = AUTO;
    }

    static long jni_YGNodeStyleGetHeightJNI(long pointer) {
        return node(pointer).height;
    }

    static void jni_YGNodeStyleSetHeightJNI(long pointer, float height) {
        node(pointer).height = point(height);
    }

    static void jni_YGNodeStyleSetHeightPercentJNI(long pointer, float percent) {
        node(pointer).height = value(percent, UNIT_PERCENT);
    }

    static void jni_YGNodeStyleSetHeightAutoJNI(long pointer) {
        node(pointer).height = AUTO;
    }

    static long jni_YGNodeStyleGetMinWidthJNI(long pointer) {
        return node(pointer).minWidth;
    }

    static void jni_YGNodeStyleSetMinWidthJNI(long pointer, float width) {
        node(pointer).minWidth = point(width);
    }

    static void jni_YGNodeStyleSetMinWidthPercentJNI(long pointer, float percent) {
        node(pointer).minWidth = value(percent, UNIT_PERCENT);
    }

    static long jni_YGNodeStyleGetMinHeightJNI(long pointer) {
        return node(pointer).minHeight;
    }

    static void jni_YGNodeStyleSetMinHeightJNI(long pointer, float height) {
        node(pointer).minHeight = point(height);
    }

    static void jni_YGNodeStyleSetMinHeightPercentJNI(long pointer, float percent) {
        node(pointer).minHeight = value(percent, UNIT_PERCENT);
    }

    static long jni_YGNodeStyleGetMaxWidthJNI(long pointer) {
        return node(pointer).maxWidth;
    }

    static void jni_YGNodeStyleSetMaxWidthJNI(long pointer, float width) {
        node(pointer).maxWidth = point(width);
    }

    static void jni_YGNodeStyleSetMaxWidthPercentJNI(long pointer, float percent) {
        node(pointer).maxWidth = value(percent, UNIT_PERCENT);
    }

    static long jni_YGNodeStyleGetMaxHeightJNI(long pointer) {
        return node(pointer).maxHeight;
    }

    static void jni_YGNodeStyleSetMaxHeightJNI(long pointer, float height) {
        node(pointer).maxHeight = point(height);
    }

    static void jni_YGNodeStyleSetMaxHeightPercentJNI(long pointer, float percent) {
        node(pointer).maxHeight = value(percent, UNIT_PERCENT);
    }

    static float jni_YGNodeStyleGetAspectRatioJNI(long pointer) {
        return node(pointer).aspectRatio;
    }

    static void jni_YGNodeStyleSetAspectRatioJNI(long pointer, float aspectRatio) {
        node(pointer).aspectRatio = aspectRatio;
    }

    /**
     * An undefined point size (NaN) leaves the size undefined, as in the native library.
     */
    private static long point(float size) {
        return YogaConstants.isUndefined(size) ? UNDEFINED : value(size, UNIT_POINT);
    }

    /**
     * Lays the tree out from the root, within the owner's size (NaN where it is unknown), and
     * writes each node's size and position, relative to its parent, into its layout array.
     */
    static void jni_YGNodeCalculateLayoutJNI(long pointer, float ownerWidth, float ownerHeight, long[] pointers,
        YogaNodeJNIBase[] javaNodes) {
        for (int i = 0; i < pointers.length; i++) {
            node(pointers[i]).javaNode = javaNodes[i];
        }
        Node root = node(pointer);
        root.layoutDirection = root.direction == YogaDirection.RTL.intValue()
            ? root.direction : YogaDirection.LTR.intValue();
        float width = resolve(root.width, ownerWidth);
        float height = resolve(root.height, ownerHeight);
        float maxWidth = resolve(root.maxWidth, ownerWidth);
        float maxHeight = resolve(root.maxHeight, ownerHeight);
        layout(root, width, height, Float.isNaN(width) ? min(ownerWidth, maxWidth) : width,
            Float.isNaN(height) ? min(ownerHeight, maxHeight) : height, ownerWidth);
        root.x = edge(root.margin, YogaEdge.LEFT, ownerWidth);
        root.y = edge(root.margin, YogaEdge.TOP, ownerWidth);
        transfer(root);
    }

    private static float min(float a, float b) {
        if (Float.isNaN(a)) {
            return b;
        }
        return Float.isNaN(b) ? a : Math.min(a, b);
    }

    private static float resolve(long value, float ownerSize) {
        if (unit(value) == UNIT_POINT) {
            return number(value);
        }
        if (unit(value) == UNIT_PERCENT) {
            return number(value) * ownerSize / 100f;
        }
        return YogaConstants.UNDEFINED;
    }

    /**
     * The margin or padding of a side: the side's own value, else the start/end or
     * horizontal/vertical value, else the value for all edges. Percentages are of the owner's width.
     */
    private static float edge(long[] edges, YogaEdge side, float ownerWidth) {
        YogaEdge[] order;
        // START always counts as the left side and END as the right one here, whatever the layout
        // direction; Yoga maps them the other way round in RTL. border() uses the same fixed
        // order.
        if (side == YogaEdge.LEFT) {
            order = new YogaEdge[] {YogaEdge.LEFT, YogaEdge.START, YogaEdge.HORIZONTAL, YogaEdge.ALL};
        } else if (side == YogaEdge.RIGHT) {
            order = new YogaEdge[] {YogaEdge.RIGHT, YogaEdge.END, YogaEdge.HORIZONTAL, YogaEdge.ALL};
        } else {
            order = new YogaEdge[] {side, YogaEdge.VERTICAL, YogaEdge.ALL};
        }
        for (YogaEdge e : order) {
            long v = edges[e.intValue()];
            if (unit(v) == UNIT_POINT || unit(v) == UNIT_PERCENT) {
                float resolved = resolve(v, ownerWidth);
                return Float.isNaN(resolved) ? 0 : resolved;
            }
        }
        return 0;
    }

    /**
     * The border width of a side, found in the same order as a margin's.
     */
    private static float border(Node node, YogaEdge side) {
        YogaEdge[] order;
        if (side == YogaEdge.LEFT) {
            order = new YogaEdge[] {YogaEdge.LEFT, YogaEdge.START, YogaEdge.HORIZONTAL, YogaEdge.ALL};
        } else if (side == YogaEdge.RIGHT) {
            order = new YogaEdge[] {YogaEdge.RIGHT, YogaEdge.END, YogaEdge.HORIZONTAL, YogaEdge.ALL};
        } else {
            order = new YogaEdge[] {side, YogaEdge.VERTICAL, YogaEdge.ALL};
        }
        for (YogaEdge e : order) {
            float v = node.border[e.intValue()];
            if (!Float.isNaN(v)) {
                return v;
            }
        }
        return 0;
    }

    /**
     * The padding and border of a side: the room between the node's edge and its content.
     */
    private static float inset(Node node, YogaEdge side, float ownerWidth) {
        return edge(node.padding, side, ownerWidth) + border(node, side);
    }

    private static float clamp(float size, long min, long max, float ownerSize) {
        float lo = resolve(min, ownerSize);
        float hi = resolve(max, ownerSize);
        if (!Float.isNaN(hi) && size > hi) {
            size = hi;
        }
        if (!Float.isNaN(lo) && size < lo) {
            size = lo;
        }
        return size;
    }

    private static boolean isRow(Node node) {
        return node.flexDirection == YogaFlexDirection.ROW.intValue()
            || node.flexDirection == YogaFlexDirection.ROW_REVERSE.intValue();
    }

    private static boolean isReverse(Node node) {
        return node.flexDirection == YogaFlexDirection.ROW_REVERSE.intValue()
            || node.flexDirection == YogaFlexDirection.COLUMN_REVERSE.intValue();
    }

    /**
     * Sets the node's outer size w x h: a known width or height (not NaN) is taken as it is; an
     * unknown one is found from the content (the measure function of a leaf, or the children) and
     * kept within availWidth/availHeight where those are known. Places the children.
     */
    private static void layout(Node node, float width, float height, float availWidth, float availHeight,
        float ownerWidth) {
        float padLeft = inset(node, YogaEdge.LEFT, ownerWidth);
        float padRight = inset(node, YogaEdge.RIGHT, ownerWidth);
        float padTop = inset(node, YogaEdge.TOP, ownerWidth);
        float padBottom = inset(node, YogaEdge.BOTTOM, ownerWidth);
        // Children in the flow; hidden ones take no room, absolute ones are placed at their offsets last.
        List<Node> flow = new ArrayList<>();
        List<Node> absolute = new ArrayList<>();
        for (Node child : node.children) {
            if (child.display == YogaDisplay.NONE.intValue()) {
                hide(child);
            } else if (child.positionType == YogaPositionType.ABSOLUTE.intValue()) {
                absolute.add(child);
            } else {
                flow.add(child);
            }
        }
        if (!Float.isNaN(node.aspectRatio) && node.aspectRatio > 0) {
            if (!Float.isNaN(width) && Float.isNaN(height)) {
                height = width / node.aspectRatio;
            } else if (Float.isNaN(width) && !Float.isNaN(height)) {
                width = height * node.aspectRatio;
            }
        }
        if (flow.isEmpty()) {
            float contentWidth = 0;
            float contentHeight = 0;
            if (node.hasMeasure && node.javaNode != null && (Float.isNaN(width) || Float.isNaN(height))) {
                float innerWidth = inner(Float.isNaN(width) ? availWidth : width, padLeft + padRight);
                float innerHeight = inner(Float.isNaN(height) ? availHeight : height, padTop + padBottom);
                long measured = node.javaNode.measure(innerWidth, mode(width, availWidth), innerHeight,
                    mode(height, availHeight));
                contentWidth = YogaMeasureOutput.getWidth(measured);
                contentHeight = YogaMeasureOutput.getHeight(measured);
            }
            node.w = Float.isNaN(width) ? fit(contentWidth + padLeft + padRight, availWidth) : width;
            node.h = Float.isNaN(height) ? fit(contentHeight + padTop + padBottom, availHeight) : height;
            placeAbsolute(node, absolute, ownerWidth);
            node.dirty = false;
            return;
        }
        boolean row = isRow(node);
        float innerWidth = inner(Float.isNaN(width) ? availWidth : width, padLeft + padRight);
        float innerHeight = inner(Float.isNaN(height) ? availHeight : height, padTop + padBottom);
        float mainSize = row ? width : height;
        float crossSize = row ? height : width;
        float innerMain = inner(mainSize, row ? padLeft + padRight : padTop + padBottom);
        float innerCross = inner(crossSize, row ? padTop + padBottom : padLeft + padRight);
        float availMain = row ? innerWidth : innerHeight;
        float availCross = row ? innerHeight : innerWidth;
        // The free space the lines share: the known main size, else the room available to shrink in.
        float lineLimit = Float.isNaN(innerMain) ? availMain : innerMain;

        List<List<Node>> lines = new ArrayList<>();
        List<Node> line = new ArrayList<>();
        float lineUsed = 0;
        Map<Node, float[]> sizes = new HashMap<>();
        for (Node child : flow) {
            child.layoutDirection = child.direction == YogaDirection.INHERIT.intValue()
                ? node.layoutDirection : child.direction;
            float[] margins = margins(child, innerWidth);
            float childMain = resolve(row ? child.width : child.height, row ? innerWidth : innerHeight);
            float basis = resolve(child.basis, availMain);
            if (!Float.isNaN(basis)) {
                childMain = basis;
            }
            if (Float.isNaN(childMain)) {
                float childWidth = resolve(child.width, innerWidth);
                float childHeight = resolve(child.height, innerHeight);
                layout(child, childWidth, childHeight, fitAvail(innerWidth, margins[0] + margins[2]),
                    fitAvail(innerHeight, margins[1] + margins[3]), innerWidth);
                childMain = row ? child.w : child.h;
            }
            childMain = row ? clamp(childMain, child.minWidth, child.maxWidth, innerWidth)
                : clamp(childMain, child.minHeight, child.maxHeight, innerHeight);
            float outer = childMain + (row ? margins[0] + margins[2] : margins[1] + margins[3]);
            if (node.wrap != YogaWrap.NO_WRAP.intValue() && !line.isEmpty() && !Float.isNaN(lineLimit)
                && lineUsed + outer > lineLimit) {
                lines.add(line);
                line = new ArrayList<>();
                lineUsed = 0;
            }
            line.add(child);
            lineUsed += outer;
            sizes.put(child, new float[] {childMain, 0, margins[0], margins[1], margins[2], margins[3]});
        }
        lines.add(line);

        float usedMain = 0;
        float[] lineCross = new float[lines.size()];
        float[] lineFree = new float[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            List<Node> current = lines.get(i);
            float used = 0;
            float grow = 0;
            float shrink = 0;
            for (Node child : current) {
                float[] s = sizes.get(child);
                used += s[0] + (row ? s[2] + s[4] : s[3] + s[5]);
                grow += grow(child);
                shrink += shrink(child) * s[0];
            }
            float free = Float.isNaN(lineLimit) ? 0 : lineLimit - used;
            if (free > 0 && grow > 0 && !Float.isNaN(innerMain)) {
                for (Node child : current) {
                    sizes.get(child)[0] += free * grow(child) / grow;
                }
                free = 0;
            } else if (free < 0 && shrink > 0) {
                for (Node child : current) {
                    float[] s = sizes.get(child);
                    s[0] = Math.max(0, s[0] + free * shrink(child) * s[0] / shrink);
                }
                free = 0;
            }
            float cross = 0;
            float lineMain = 0;
            for (Node child : current) {
                float[] s = sizes.get(child);
                float childCross = resolve(row ? child.height : child.width, row ? innerHeight : innerWidth);
                if (row) {
                    layout(child, s[0], childCross, s[0], fitAvail(availCross, s[3] + s[5]), innerWidth);
                    s[1] = child.h;
                } else {
                    layout(child, childCross, s[0], fitAvail(availCross, s[2] + s[4]), s[0], innerWidth);
                    s[1] = child.w;
                }
                cross = Math.max(cross, s[1] + (row ? s[3] + s[5] : s[2] + s[4]));
                lineMain += s[0] + (row ? s[2] + s[4] : s[3] + s[5]);
            }
            lineFree[i] = Float.isNaN(innerMain) ? 0 : innerMain - lineMain;
            usedMain = Math.max(usedMain, lineMain);
            lineCross[i] = lines.size() == 1 && !Float.isNaN(innerCross) ? innerCross : cross;
        }

        float contentMain = Float.isNaN(innerMain) ? fit(usedMain, availMain) : innerMain;
        float crossTotal = 0;
        for (float c : lineCross) {
            crossTotal += c;
        }
        float contentCross = Float.isNaN(innerCross) ? fit(crossTotal, availCross) : innerCross;
        if (lines.size() == 1 && Float.isNaN(innerCross)) {
            lineCross[0] = contentCross;
        }
        node.w = !Float.isNaN(width) ? width
            : clamp((row ? contentMain : contentCross) + padLeft + padRight, node.minWidth, node.maxWidth, ownerWidth);
        node.h = !Float.isNaN(height) ? height
            : clamp((row ? contentCross : contentMain) + padTop + padBottom, node.minHeight, node.maxHeight, ownerWidth);

        // The lines over the cross axis, as align-content says.
        float crossFree = lines.size() > 1 ? contentCross - crossTotal : 0;
        float crossPos = 0;
        float crossGap = 0;
        int alignContent = node.alignContent;
        if (crossFree > 0) {
            if (alignContent == YogaAlign.CENTER.intValue()) {
                crossPos = crossFree / 2;
            } else if (alignContent == YogaAlign.FLEX_END.intValue()) {
                crossPos = crossFree;
            } else if (alignContent == YogaAlign.SPACE_BETWEEN.intValue()) {
                crossGap = crossFree / (lines.size() - 1);
            } else if (alignContent == YogaAlign.SPACE_AROUND.intValue()) {
                crossGap = crossFree / lines.size();
                crossPos = crossGap / 2;
            } else if (alignContent == YogaAlign.STRETCH.intValue()) {
                for (int i = 0; i < lineCross.length; i++) {
                    lineCross[i] += crossFree / lines.size();
                }
            }
        }
        if (node.wrap == YogaWrap.WRAP_REVERSE.intValue()) {
            crossPos = contentCross - crossPos;
        }
        for (int i = 0; i < lines.size(); i++) {
            if (node.wrap == YogaWrap.WRAP_REVERSE.intValue()) {
                crossPos -= lineCross[i];
            }
            placeLine(node, lines.get(i), sizes, lineFree[i], crossPos, lineCross[i], padLeft, padTop, ownerWidth);
            crossPos += node.wrap == YogaWrap.WRAP_REVERSE.intValue() ? -crossGap : lineCross[i] + crossGap;
        }
        placeAbsolute(node, absolute, ownerWidth);
        node.dirty = false;
    }

    /**
     * A hidden node and its subtree take no room.
     */
    private static void hide(Node node) {
        node.x = 0;
        node.y = 0;
        node.w = 0;
        node.h = 0;
        node.dirty = false;
        for (Node child : node.children) {
            hide(child);
        }
    }

    /**
     * Sizes the node's absolute children (their own size, else between the left and right or top
     * and bottom offsets, else their content) and places them at their offsets from the node's
     * border, or at the start of its content where they have none.
     */
    private static void placeAbsolute(Node node, List<Node> absolute, float ownerWidth) {
        float borderLeft = border(node, YogaEdge.LEFT);
        float borderTop = border(node, YogaEdge.TOP);
        float innerWidth = node.w - borderLeft - border(node, YogaEdge.RIGHT);
        float innerHeight = node.h - borderTop - border(node, YogaEdge.BOTTOM);
        for (Node child : absolute) {
            child.layoutDirection = child.direction == YogaDirection.INHERIT.intValue()
                ? node.layoutDirection : child.direction;
            float[] m = margins(child, innerWidth);
            // START and END offsets are not read for absolute children here, although Yoga applies
            // them according to the layout direction.
            float left = resolve(child.position[YogaEdge.LEFT.intValue()], innerWidth);
            float right = resolve(child.position[YogaEdge.RIGHT.intValue()], innerWidth);
            float top = resolve(child.position[YogaEdge.TOP.intValue()], innerHeight);
            float bottom = resolve(child.position[YogaEdge.BOTTOM.intValue()], innerHeight);
            float width = resolve(child.width, innerWidth);
            float height = resolve(child.height, innerHeight);
            if (Float.isNaN(width) && !Float.isNaN(left) && !Float.isNaN(right)) {
                width = Math.max(0, innerWidth - left - right - m[0] - m[2]);
            }
            if (Float.isNaN(height) && !Float.isNaN(top) && !Float.isNaN(bottom)) {
                height = Math.max(0, innerHeight - top - bottom - m[1] - m[3]);
            }
            layout(child, width, height, fitAvail(innerWidth, m[0] + m[2]), fitAvail(innerHeight, m[1] + m[3]),
                innerWidth);
            if (!Float.isNaN(left)) {
                child.x = borderLeft + left + m[0];
            } else if (!Float.isNaN(right)) {
                child.x = node.w - border(node, YogaEdge.RIGHT) - right - m[2] - child.w;
            } else {
                child.x = inset(node, YogaEdge.LEFT, ownerWidth) + m[0];
            }
            if (!Float.isNaN(top)) {
                child.y = borderTop + top + m[1];
            } else if (!Float.isNaN(bottom)) {
                child.y = node.h - border(node, YogaEdge.BOTTOM) - bottom - m[3] - child.h;
            } else {
                child.y = inset(node, YogaEdge.TOP, ownerWidth) + m[1];
            }
        }
    }

    /**
     * Places one line's children along the main axis as justify-content says and across the
     * line as align-self / align-items say; a stretched child without its own cross size takes
     * the line's.
     */
    private static void placeLine(Node node, List<Node> line, Map<Node, float[]> sizes, float free,
        float crossPos, float lineCross, float padLeft, float padTop, float ownerWidth) {
        boolean row = isRow(node);
        float innerWidth = node.w - padLeft - inset(node, YogaEdge.RIGHT, ownerWidth);
        float innerHeight = node.h - padTop - inset(node, YogaEdge.BOTTOM, ownerWidth);
        float pos = 0;
        float gap = 0;
        int justify = node.justify;
        if (free > 0) {
            if (justify == YogaJustify.CENTER.intValue()) {
                pos = free / 2;
            } else if (justify == YogaJustify.FLEX_END.intValue()) {
                pos = free;
            } else if (justify == YogaJustify.SPACE_BETWEEN.intValue() && line.size() > 1) {
                gap = free / (line.size() - 1);
            } else if (justify == YogaJustify.SPACE_AROUND.intValue()) {
                gap = free / line.size();
                pos = gap / 2;
            } else if (justify == YogaJustify.SPACE_EVENLY.intValue()) {
                gap = free / (line.size() + 1);
                pos = gap;
            }
        }
        for (Node child : line) {
            float[] s = sizes.get(child);
            int align = child.alignSelf == YogaAlign.AUTO.intValue() ? node.alignItems : child.alignSelf;
            float crossMarginStart = row ? s[3] : s[2];
            float crossMarginEnd = row ? s[5] : s[4];
            boolean ownCross = unit(row ? child.height : child.width) == UNIT_POINT
                || unit(row ? child.height : child.width) == UNIT_PERCENT;
            if (align == YogaAlign.STRETCH.intValue() && !ownCross) {
                float stretched = lineCross - crossMarginStart - crossMarginEnd;
                if (row) {
                    layout(child, s[0], stretched, s[0], stretched, innerWidth);
                } else {
                    layout(child, stretched, s[0], stretched, s[0], innerWidth);
                }
                s[1] = stretched;
            }
            float crossOffset = crossMarginStart;
            float crossFree = lineCross - s[1] - crossMarginStart - crossMarginEnd;
            // BASELINE and any other value not handled here leave the child at the start of the
            // line, and the baseline function is never called; Yoga lines such children up on
            // their baselines.
            if (align == YogaAlign.CENTER.intValue()) {
                crossOffset += crossFree / 2;
            } else if (align == YogaAlign.FLEX_END.intValue()) {
                crossOffset += crossFree;
            }
            float mainStart = pos + (row ? s[2] : s[3]);
            float innerMain = row ? innerWidth : innerHeight;
            boolean flip = isReverse(node) ^ (row && node.layoutDirection == YogaDirection.RTL.intValue());
            float main = flip ? innerMain - mainStart - s[0] : mainStart;
            // The position offsets of a relatively positioned child are not applied here; Yoga
            // moves such children by them.
            if (row) {
                child.x = padLeft + main;
                child.y = padTop + crossPos + crossOffset;
            } else {
                child.x = padLeft + crossPos + crossOffset;
                child.y = padTop + main;
            }
            pos += s[0] + (row ? s[2] + s[4] : s[3] + s[5]) + gap;
        }
    }

    private static float[] margins(Node child, float ownerWidth) {
        return new float[] {edge(child.margin, YogaEdge.LEFT, ownerWidth), edge(child.margin, YogaEdge.TOP, ownerWidth),
            edge(child.margin, YogaEdge.RIGHT, ownerWidth), edge(child.margin, YogaEdge.BOTTOM, ownerWidth)};
    }

    private static float inner(float size, float padding) {
        return Float.isNaN(size) ? size : Math.max(0, size - padding);
    }

    private static float fitAvail(float avail, float margins) {
        return Float.isNaN(avail) ? avail : Math.max(0, avail - margins);
    }

    private static float fit(float size, float avail) {
        return Float.isNaN(avail) ? size : Math.min(size, avail);
    }

    private static int mode(float size, float avail) {
        if (!Float.isNaN(size)) {
            return YogaMeasureMode.EXACTLY.intValue();
        }
        return Float.isNaN(avail) ? YogaMeasureMode.UNDEFINED.intValue() : YogaMeasureMode.AT_MOST.intValue();
    }

    /**
     * Writes the layout array of each node that has a Java node, the form YogaNodeJNIBase reads:
     * flags (margin, padding, border, new layout), width, height, left, top and direction, then the
     * margin, padding and border of the left, top, right and bottom sides.
     */
    private static void transfer(Node node) {
        if (node.javaNode != null) {
            float ownerWidth = node.parent == null ? node.w : node.parent.w;
            float[] arr = new float[18];
            // Every node is flagged with all edge sections and a new layout on each pass. Yoga
            // passes output only for nodes whose layout changed.
            arr[0] = LAYOUT_EDGES | HAS_NEW_LAYOUT;
            arr[1] = node.w;
            arr[2] = node.h;
            arr[3] = node.x;
            arr[4] = node.y;
            arr[5] = node.layoutDirection;
            YogaEdge[] sides = {YogaEdge.LEFT, YogaEdge.TOP, YogaEdge.RIGHT, YogaEdge.BOTTOM};
            for (int i = 0; i < sides.length; i++) {
                arr[6 + i] = edge(node.margin, sides[i], ownerWidth);
                arr[10 + i] = edge(node.padding, sides[i], ownerWidth);
                arr[14 + i] = border(node, sides[i]);
            }
            try {
                if (layoutArray == null) {
                    layoutArray = YogaNodeJNIBase.class.getDeclaredField("arr");
                    layoutArray.setAccessible(true);
                    hasNewLayout = YogaNodeJNIBase.class.getDeclaredField("mHasNewLayout");
                    hasNewLayout.setAccessible(true);
                }
                layoutArray.set(node.javaNode, arr);
                hasNewLayout.setBoolean(node.javaNode, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("yoga layout output", e);
            }
        }
        for (Node child : node.children) {
            transfer(child);
        }
    }
}
