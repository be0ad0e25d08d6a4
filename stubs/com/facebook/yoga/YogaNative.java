// Stand-in for Yoga's native layout library (libyoga, loaded by YogaNative), which doesn't load on the JVM:
// YogaNative's calls kept in Java. Nodes and configs are objects kept by handle; the layout is a plain
// flexbox pass (main axis in order, fixed, percent and measured sizes, padding, border and margin, flex-grow
// sharing the free space, stretch on the cross axis, display none, absolute children at their offsets), and
// its results go into each YogaNodeJNIBase's layout array, as the native library writes them.
package com.facebook.yoga;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class YogaNative {
    private static final int UNDEFINED = 0;

    private static final int POINT = 1;

    private static final int PERCENT = 2;

    private static final int AUTO = 3;

    private static final int EDGE_LEFT = 0;

    private static final int EDGE_TOP = 1;

    private static final int EDGE_RIGHT = 2;

    private static final int EDGE_BOTTOM = 3;

    private static final int EDGE_START = 4;

    private static final int EDGE_END = 5;

    private static final int EDGE_HORIZONTAL = 6;

    private static final int EDGE_VERTICAL = 7;

    private static final int EDGE_ALL = 8;

    private static final int MEASURE_UNDEFINED = 0;

    private static final int MEASURE_EXACTLY = 1;

    private static final int MEASURE_AT_MOST = 2;

    private static final AtomicLong HANDLES = new AtomicLong(1);

    private static final Map<Long, Config> CONFIGS = new ConcurrentHashMap<>();

    private static final Map<Long, Node> NODES = new ConcurrentHashMap<>();

    private static final class Config {
        boolean useWebDefaults;

        float pointScaleFactor = 1f;
    }

    private static final class Value {
        int unit = UNDEFINED;

        float value = Float.NaN;

        void set(int newUnit, float newValue) {
            unit = newUnit;
            value = newValue;
        }

        long pack() {
            return ((long) unit << 32) | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
        }

        /** The value in points against the base, NaN when it has none. */
        float resolve(float base) {
            if (unit == POINT) {
                return value;
            }
            if (unit == PERCENT) {
                return Float.isNaN(base) ? Float.NaN : value * base / 100f;
            }
            return Float.NaN;
        }
    }

    private static Value[] edges() {
        Value[] values = new Value[9];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Value();
        }
        return values;
    }

    private static Value copy(Value from) {
        Value to = new Value();
        to.set(from.unit, from.value);
        return to;
    }

    private static Value[] copy(Value[] from) {
        Value[] to = new Value[from.length];
        for (int i = 0; i < from.length; i++) {
            to[i] = copy(from[i]);
        }
        return to;
    }

    private static final class Node {
        final List<Node> children = new ArrayList<>();

        final long handle;

        Node owner;

        YogaNodeJNIBase java;

        boolean dirty = true;

        boolean hasMeasureFunc;

        boolean hasBaselineFunc;

        boolean referenceBaseline;

        int direction;

        int flexDirection;

        int justifyContent;

        int alignItems = 4;

        int alignSelf;

        int alignContent = 1;

        int positionType = 1;

        int flexWrap;

        int overflow;

        int display;

        float flex = Float.NaN;

        float flexGrow = Float.NaN;

        float flexShrink = Float.NaN;

        float aspectRatio = Float.NaN;

        final Value flexBasis = new Value();

        Value width = new Value();

        Value height = new Value();

        Value minWidth = new Value();

        Value minHeight = new Value();

        Value maxWidth = new Value();

        Value maxHeight = new Value();

        Value[] margin = edges();

        Value[] padding = edges();

        Value[] position = edges();

        float[] border = {Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN,
            Float.NaN};

        float left;

        float top;

        float layoutWidth;

        float layoutHeight;

        Node(long handle, Config config) {
            this.handle = handle;
            if (config != null && config.useWebDefaults) {
                flexDirection = 2;
                alignContent = 4;
                flexShrink = 1f;
            }
        }
    }

    private static Node node(long handle) {
        Node node = NODES.get(handle);
        if (node == null) {
            throw new IllegalStateException("no yoga node " + handle);
        }
        return node;
    }

    static long jni_YGConfigNewJNI() {
        long handle = HANDLES.getAndIncrement();
        CONFIGS.put(handle, new Config());
        return handle;
    }

    static void jni_YGConfigFreeJNI(long config) {
        CONFIGS.remove(config);
    }

    static void jni_YGConfigSetExperimentalFeatureEnabledJNI(long config, int feature, boolean enabled) {
        // No experimental features in this layout pass.
        CONFIGS.get(config);
    }

    static void jni_YGConfigSetUseWebDefaultsJNI(long config, boolean useWebDefaults) {
        CONFIGS.get(config).useWebDefaults = useWebDefaults;
    }

    static void jni_YGConfigSetPrintTreeFlagJNI(long config, boolean enable) {
        CONFIGS.get(config);
    }

    static void jni_YGConfigSetPointScaleFactorJNI(long config, float factor) {
        CONFIGS.get(config).pointScaleFactor = factor;
    }

    static void jni_YGConfigSetUseLegacyStretchBehaviourJNI(long config, boolean legacy) {
        CONFIGS.get(config);
    }

    static void jni_YGConfigSetShouldDiffLayoutWithoutLegacyStretchBehaviourJNI(long config, boolean diff) {
        CONFIGS.get(config);
    }

    static void jni_YGConfigSetLoggerJNI(long config, YogaLogger logger) {
        CONFIGS.get(config);
    }

    static long jni_YGNodeNewJNI() {
        return jni_YGNodeNewWithConfigJNI(0L);
    }

    static long jni_YGNodeNewWithConfigJNI(long config) {
        long handle = HANDLES.getAndIncrement();
        NODES.put(handle, new Node(handle, CONFIGS.get(config)));
        return handle;
    }

    static void jni_YGNodeFreeJNI(long node) {
        Node removed = NODES.remove(node);
        if (removed != null && removed.owner != null) {
            removed.owner.children.remove(removed);
        }
    }

    static void jni_YGNodeResetJNI(long node) {
        Node old = node(node);
        Node fresh = new Node(node, null);
        fresh.java = old.java;
        NODES.put(node, fresh);
    }

    static void jni_YGNodeInsertChildJNI(long owner, long child, int index) {
        Node parent = node(owner);
        Node node = node(child);
        parent.children.add(Math.min(index, parent.children.size()), node);
        node.owner = parent;
        parent.dirty = true;
    }

    static void jni_YGNodeSwapChildJNI(long owner, long child, int index) {
        Node parent = node(owner);
        Node node = node(child);
        parent.children.set(index, node);
        node.owner = parent;
        parent.dirty = true;
    }

    static void jni_YGNodeSetIsReferenceBaselineJNI(long node, boolean isReference) {
        node(node).referenceBaseline = isReference;
    }

    static boolean jni_YGNodeIsReferenceBaselineJNI(long node) {
        return node(node).referenceBaseline;
    }

    static void jni_YGNodeClearChildrenJNI(long node) {
        Node parent = node(node);
        for (Node child : parent.children) {
            child.owner = null;
        }
        parent.children.clear();
        parent.dirty = true;
    }

    static void jni_YGNodeRemoveChildJNI(long owner, long child) {
        Node parent = node(owner);
        Node node = node(child);
        parent.children.remove(node);
        node.owner = null;
        parent.dirty = true;
    }

    static void jni_YGNodeMarkDirtyJNI(long node) {
        node(node).dirty = true;
    }

    static void jni_YGNodeMarkDirtyAndPropogateToDescendantsJNI(long node) {
        Node root = node(node);
        root.dirty = true;
        for (Node child : root.children) {
            jni_YGNodeMarkDirtyAndPropogateToDescendantsJNI(child.handle);
        }
    }

    static boolean jni_YGNodeIsDirtyJNI(long node) {
        return node(node).dirty;
    }

    static void jni_YGNodeCopyStyleJNI(long dst, long src) {
        Node to = node(dst);
        Node from = node(src);
        to.direction = from.direction;
        to.flexDirection = from.flexDirection;
        to.justifyContent = from.justifyContent;
        to.alignItems = from.alignItems;
        to.alignSelf = from.alignSelf;
        to.alignContent = from.alignContent;
        to.positionType = from.positionType;
        to.flexWrap = from.flexWrap;
        to.overflow = from.overflow;
        to.display = from.display;
        to.flex = from.flex;
        to.flexGrow = from.flexGrow;
        to.flexShrink = from.flexShrink;
        to.aspectRatio = from.aspectRatio;
        to.width = copy(from.width);
        to.height = copy(from.height);
        to.minWidth = copy(from.minWidth);
        to.minHeight = copy(from.minHeight);
        to.maxWidth = copy(from.maxWidth);
        to.maxHeight = copy(from.maxHeight);
        to.margin = copy(from.margin);
        to.padding = copy(from.padding);
        to.position = copy(from.position);
        to.border = from.border.clone();
        to.dirty = true;
    }

    static long jni_YGNodeStyleGetFlexBasisJNI(long node) {
        return node(node).flexBasis.pack();
    }

    static void jni_YGNodeStyleSetFlexBasisJNI(long node, float value) {
        node(node).flexBasis.set(POINT, value);
    }

    static void jni_YGNodeStyleSetFlexBasisPercentJNI(long node, float value) {
        node(node).flexBasis.set(PERCENT, value);
    }

    static void jni_YGNodeStyleSetFlexBasisAutoJNI(long node) {
        node(node).flexBasis.set(AUTO, Float.NaN);
    }

    static float jni_YGNodeStyleGetBorderJNI(long node, int edge) {
        return node(node).border[edge];
    }

    static void jni_YGNodeStyleSetBorderJNI(long node, int edge, float value) {
        node(node).border[edge] = value;
    }

    static void jni_YGNodeSetHasMeasureFuncJNI(long node, boolean hasMeasureFunc) {
        node(node).hasMeasureFunc = hasMeasureFunc;
    }

    static void jni_YGNodeSetHasBaselineFuncJNI(long node, boolean hasBaselineFunc) {
        node(node).hasBaselineFunc = hasBaselineFunc;
    }

    static void jni_YGNodePrintJNI(long node) {
        Node root = node(node);
        System.out.println("yoga node " + root.handle + ": " + root.left + "," + root.top + " " + root.layoutWidth
            + "x" + root.layoutHeight + ", " + root.children.size() + " children");
    }

    /**
     * Used by the batching node variant only, which this program doesn't create.
     */
    static void jni_YGNodeSetStyleInputsJNI(long node, float[] styleInputs, int size) {
        throw new UnsupportedOperationException("batched yoga style inputs need the native library");
    }

    static long jni_YGNodeCloneJNI(long node) {
        Node from = node(node);
        long handle = jni_YGNodeNewJNI();
        jni_YGNodeCopyStyleJNI(handle, node);
        node(handle).hasMeasureFunc = from.hasMeasureFunc;
        return handle;
    }

    static int jni_YGNodeStyleGetDirectionJNI(long node) {
        return node(node).direction;
    }

    static void jni_YGNodeStyleSetDirectionJNI(long node, int value) {
        node(node).direction = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetFlexDirectionJNI(long node) {
        return node(node).flexDirection;
    }

    static void jni_YGNodeStyleSetFlexDirectionJNI(long node, int value) {
        node(node).flexDirection = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetJustifyContentJNI(long node) {
        return node(node).justifyContent;
    }

    static void jni_YGNodeStyleSetJustifyContentJNI(long node, int value) {
        node(node).justifyContent = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetAlignItemsJNI(long node) {
        return node(node).alignItems;
    }

    static void jni_YGNodeStyleSetAlignItemsJNI(long node, int value) {
        node(node).alignItems = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetAlignSelfJNI(long node) {
        return node(node).alignSelf;
    }

    static void jni_YGNodeStyleSetAlignSelfJNI(long node, int value) {
        node(node).alignSelf = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetAlignContentJNI(long node) {
        return node(node).alignContent;
    }

    static void jni_YGNodeStyleSetAlignContentJNI(long node, int value) {
        node(node).alignContent = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetPositionTypeJNI(long node) {
        return node(node).positionType;
    }

    static void jni_YGNodeStyleSetPositionTypeJNI(long node, int value) {
        node(node).positionType = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetFlexWrapJNI(long node) {
        return node(node).flexWrap;
    }

    static void jni_YGNodeStyleSetFlexWrapJNI(long node, int value) {
        node(node).flexWrap = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetOverflowJNI(long node) {
        return node(node).overflow;
    }

    static void jni_YGNodeStyleSetOverflowJNI(long node, int value) {
        node(node).overflow = value;
        node(node).dirty = true;
    }

    static int jni_YGNodeStyleGetDisplayJNI(long node) {
        return node(node).display;
    }

    static void jni_YGNodeStyleSetDisplayJNI(long node, int value) {
        node(node).display = value;
        node(node).dirty = true;
    }

    static float jni_YGNodeStyleGetFlexJNI(long node) {
        return node(node).flex;
    }

    static void jni_YGNodeStyleSetFlexJNI(long node, float value) {
        node(node).flex = value;
        node(node).dirty = true;
    }

    static float jni_YGNodeStyleGetFlexGrowJNI(long node) {
        return node(node).flexGrow;
    }

    static void jni_YGNodeStyleSetFlexGrowJNI(long node, float value) {
        node(node).flexGrow = value;
        node(node).dirty = true;
    }

    static float jni_YGNodeStyleGetFlexShrinkJNI(long node) {
        return node(node).flexShrink;
    }

    static void jni_YGNodeStyleSetFlexShrinkJNI(long node, float value) {
        node(node).flexShrink = value;
        node(node).dirty = true;
    }

    static float jni_YGNodeStyleGetAspectRatioJNI(long node) {
        return node(node).aspectRatio;
    }

    static void jni_YGNodeStyleSetAspectRatioJNI(long node, float value) {
        node(node).aspectRatio = value;
        node(node).dirty = true;
    }

    static long jni_YGNodeStyleGetWidthJNI(long node) {
        return node(node).width.pack();
    }

    static void jni_YGNodeStyleSetWidthJNI(long node, float value) {
        node(node).width.set(POINT, value);
    }

    static void jni_YGNodeStyleSetWidthPercentJNI(long node, float value) {
        node(node).width.set(PERCENT, value);
    }

    static void jni_YGNodeStyleSetWidthAutoJNI(long node) {
        node(node).width.set(AUTO, Float.NaN);
    }

    static long jni_YGNodeStyleGetHeightJNI(long node) {
        return node(node).height.pack();
    }

    static void jni_YGNodeStyleSetHeightJNI(long node, float value) {
        node(node).height.set(POINT, value);
    }

    static void jni_YGNodeStyleSetHeightPercentJNI(long node, float value) {
        node(node).height.set(PERCENT, value);
    }

    static void jni_YGNodeStyleSetHeightAutoJNI(long node) {
        node(node).height.set(AUTO, Float.NaN);
    }

    static long jni_YGNodeStyleGetMinWidthJNI(long node) {
        return node(node).minWidth.pack();
    }

    static void jni_YGNodeStyleSetMinWidthJNI(long node, float value) {
        node(node).minWidth.set(POINT, value);
    }

    static void jni_YGNodeStyleSetMinWidthPercentJNI(long node, float value) {
        node(node).minWidth.set(PERCENT, value);
    }

    static long jni_YGNodeStyleGetMinHeightJNI(long node) {
        return node(node).minHeight.pack();
    }

    static void jni_YGNodeStyleSetMinHeightJNI(long node, float value) {
        node(node).minHeight.set(POINT, value);
    }

    static void jni_YGNodeStyleSetMinHeightPercentJNI(long node, float value) {
        node(node).minHeight.set(PERCENT, value);
    }

    static long jni_YGNodeStyleGetMaxWidthJNI(long node) {
        return node(node).maxWidth.pack();
    }

    static void jni_YGNodeStyleSetMaxWidthJNI(long node, float value) {
        node(node).maxWidth.set(POINT, value);
    }

    static void jni_YGNodeStyleSetMaxWidthPercentJNI(long node, float value) {
        node(node).maxWidth.set(PERCENT, value);
    }

    static long jni_YGNodeStyleGetMaxHeightJNI(long node) {
        return node(node).maxHeight.pack();
    }

    static void jni_YGNodeStyleSetMaxHeightJNI(long node, float value) {
        node(node).maxHeight.set(POINT, value);
    }

    static void jni_YGNodeStyleSetMaxHeightPercentJNI(long node, float value) {
        node(node).maxHeight.set(PERCENT, value);
    }

    static long jni_YGNodeStyleGetMarginJNI(long node, int edge) {
        return node(node).margin[edge].pack();
    }

    static void jni_YGNodeStyleSetMarginJNI(long node, int edge, float value) {
        node(node).margin[edge].set(POINT, value);
    }

    static void jni_YGNodeStyleSetMarginPercentJNI(long node, int edge, float value) {
        node(node).margin[edge].set(PERCENT, value);
    }

    static long jni_YGNodeStyleGetPaddingJNI(long node, int edge) {
        return node(node).padding[edge].pack();
    }

    static void jni_YGNodeStyleSetPaddingJNI(long node, int edge, float value) {
        node(node).padding[edge].set(POINT, value);
    }

    static void jni_YGNodeStyleSetPaddingPercentJNI(long node, int edge, float value) {
        node(node).padding[edge].set(PERCENT, value);
    }

    static long jni_YGNodeStyleGetPositionJNI(long node, int edge) {
        return node(node).position[edge].pack();
    }

    static void jni_YGNodeStyleSetPositionJNI(long node, int edge, float value) {
        node(node).position[edge].set(POINT, value);
    }

    static void jni_YGNodeStyleSetPositionPercentJNI(long node, int edge, float value) {
        node(node).position[edge].set(PERCENT, value);
    }

    static void jni_YGNodeStyleSetMarginAutoJNI(long node, int edge) {
        node(node).margin[edge].set(AUTO, Float.NaN);
    }

    // ------------------------------------------------------------------ layout

    static void jni_YGNodeCalculateLayoutJNI(long node, float width, float height, long[] nativePointers,
        YogaNodeJNIBase[] nodes) {
        for (int i = 0; i < nativePointers.length; i++) {
            node(nativePointers[i]).java = nodes[i];
        }
        Node root = node(node);
        float rootWidth = !Float.isNaN(width) ? width : root.width.resolve(Float.NaN);
        float rootHeight = !Float.isNaN(height) ? height : root.height.resolve(Float.NaN);
        measureNode(root, rootWidth, rootHeight, !Float.isNaN(rootWidth), !Float.isNaN(rootHeight));
        root.left = edge(root.margin, EDGE_LEFT, rootWidth);
        root.top = edge(root.margin, EDGE_TOP, rootWidth);
        for (int i = 0; i < nativePointers.length; i++) {
            write(node(nativePointers[i]));
        }
    }

    private static boolean isRow(Node node) {
        return node.flexDirection == 2 || node.flexDirection == 3;
    }

    private static float edge(Value[] values, int edge, float base) {
        int[] order = edge == EDGE_LEFT ? new int[] {EDGE_LEFT, EDGE_START, EDGE_HORIZONTAL, EDGE_ALL}
            : edge == EDGE_RIGHT ? new int[] {EDGE_RIGHT, EDGE_END, EDGE_HORIZONTAL, EDGE_ALL}
            : edge == EDGE_TOP ? new int[] {EDGE_TOP, EDGE_VERTICAL, EDGE_ALL}
            : new int[] {EDGE_BOTTOM, EDGE_VERTICAL, EDGE_ALL};
        for (int index : order) {
            float value = values[index].resolve(base);
            if (!Float.isNaN(value)) {
                return value;
            }
        }
        return 0f;
    }

    private static float border(Node node, int edge) {
        int[] order = edge == EDGE_LEFT ? new int[] {EDGE_LEFT, EDGE_START, EDGE_HORIZONTAL, EDGE_ALL}
            : edge == EDGE_RIGHT ? new int[] {EDGE_RIGHT, EDGE_END, EDGE_HORIZONTAL, EDGE_ALL}
            : edge == EDGE_TOP ? new int[] {EDGE_TOP, EDGE_VERTICAL, EDGE_ALL}
            : new int[] {EDGE_BOTTOM, EDGE_VERTICAL, EDGE_ALL};
        for (int index : order) {
            if (!Float.isNaN(node.border[index])) {
                return node.border[index];
            }
        }
        return 0f;
    }

    private static float clamp(float size, Value min, Value max, float base) {
        float low = min.resolve(base);
        float high = max.resolve(base);
        if (!Float.isNaN(high) && size > high) {
            size = high;
        }
        if (!Float.isNaN(low) && size < low) {
            size = low;
        }
        return size;
    }

    private static float grow(Node node) {
        if (!Float.isNaN(node.flexGrow)) {
            return node.flexGrow;
        }
        return !Float.isNaN(node.flex) && node.flex > 0 ? node.flex : 0f;
    }

    /**
     * Sizes the node within the space (exact when told so) and places its children inside it.
     */
    private static void measureNode(Node node, float availableWidth, float availableHeight, boolean exactWidth,
        boolean exactHeight) {
        float width = exactWidth ? availableWidth : node.width.resolve(availableWidth);
        float height = exactHeight ? availableHeight : node.height.resolve(availableHeight);
        float padLeft = edge(node.padding, EDGE_LEFT, availableWidth) + border(node, EDGE_LEFT);
        float padRight = edge(node.padding, EDGE_RIGHT, availableWidth) + border(node, EDGE_RIGHT);
        float padTop = edge(node.padding, EDGE_TOP, availableWidth) + border(node, EDGE_TOP);
        float padBottom = edge(node.padding, EDGE_BOTTOM, availableWidth) + border(node, EDGE_BOTTOM);
        if (node.hasMeasureFunc && node.java != null) {
            float innerWidth = Float.isNaN(width) ? availableWidth - padLeft - padRight : width - padLeft - padRight;
            float innerHeight = Float.isNaN(height) ? availableHeight - padTop - padBottom : height - padTop - padBottom;
            long measured = node.java.measure(innerWidth,
                !Float.isNaN(width) ? MEASURE_EXACTLY : Float.isNaN(availableWidth) ? MEASURE_UNDEFINED : MEASURE_AT_MOST,
                innerHeight,
                !Float.isNaN(height) ? MEASURE_EXACTLY : Float.isNaN(availableHeight) ? MEASURE_UNDEFINED
                    : MEASURE_AT_MOST);
            if (Float.isNaN(width)) {
                width = YogaMeasureOutput.getWidth(measured) + padLeft + padRight;
            }
            if (Float.isNaN(height)) {
                height = YogaMeasureOutput.getHeight(measured) + padTop + padBottom;
            }
        }
        boolean row = isRow(node);
        float innerWidth = Float.isNaN(width) ? availableWidth - padLeft - padRight : width - padLeft - padRight;
        float innerHeight = Float.isNaN(height) ? availableHeight - padTop - padBottom : height - padTop - padBottom;
        float main = 0f;
        float cross = 0f;
        float totalGrow = 0f;
        List<Node> flow = new ArrayList<>();
        for (Node child : node.children) {
            if (child.display == 1) {
                child.layoutWidth = 0f;
                child.layoutHeight = 0f;
                continue;
            }
            float childWidthSpace = innerWidth - edge(child.margin, EDGE_LEFT, innerWidth)
                - edge(child.margin, EDGE_RIGHT, innerWidth);
            float childHeightSpace = innerHeight - edge(child.margin, EDGE_TOP, innerWidth)
                - edge(child.margin, EDGE_BOTTOM, innerWidth);
            boolean stretch = child.alignSelf == 4 || (child.alignSelf == 0 && node.alignItems == 4);
            boolean stretchWidth = !row && stretch && child.width.unit != POINT && child.width.unit != PERCENT
                && !Float.isNaN(childWidthSpace);
            boolean stretchHeight = row && stretch && child.height.unit != POINT && child.height.unit != PERCENT
                && !Float.isNaN(childHeightSpace) && !Float.isNaN(height);
            measureNode(child, childWidthSpace, row ? childHeightSpace : Float.NaN, stretchWidth, stretchHeight);
            if (child.positionType == 2) {
                continue;
            }
            flow.add(child);
            totalGrow += grow(child);
            float marginMain = row ? edge(child.margin, EDGE_LEFT, innerWidth) + edge(child.margin, EDGE_RIGHT, innerWidth)
                : edge(child.margin, EDGE_TOP, innerWidth) + edge(child.margin, EDGE_BOTTOM, innerWidth);
            float marginCross = row ? edge(child.margin, EDGE_TOP, innerWidth) + edge(child.margin, EDGE_BOTTOM, innerWidth)
                : edge(child.margin, EDGE_LEFT, innerWidth) + edge(child.margin, EDGE_RIGHT, innerWidth);
            main += (row ? child.layoutWidth : child.layoutHeight) + marginMain;
            cross = Math.max(cross, (row ? child.layoutHeight : child.layoutWidth) + marginCross);
        }
        if (Float.isNaN(width)) {
            width = (row ? main : cross) + padLeft + padRight;
        }
        if (Float.isNaN(height)) {
            height = (row ? cross : main) + padTop + padBottom;
        }
        width = clamp(width, node.minWidth, node.maxWidth, availableWidth);
        height = clamp(height, node.minHeight, node.maxHeight, availableHeight);
        node.layoutWidth = width;
        node.layoutHeight = height;
        float free = (row ? width - padLeft - padRight : height - padTop - padBottom) - main;
        float position = row ? padLeft : padTop;
        if (free > 0 && totalGrow == 0f) {
            if (node.justifyContent == 1) {
                position += free / 2f;
            } else if (node.justifyContent == 2) {
                position += free;
            }
        }
        for (Node child : flow) {
            if (free > 0 && totalGrow > 0f && grow(child) > 0f) {
                float extra = free * grow(child) / totalGrow;
                if (row) {
                    measureNode(child, child.layoutWidth + extra, child.layoutHeight, true, true);
                } else {
                    measureNode(child, child.layoutWidth, child.layoutHeight + extra, true, true);
                }
            }
            if (row) {
                child.left = position + edge(child.margin, EDGE_LEFT, innerWidth);
                child.top = padTop + edge(child.margin, EDGE_TOP, innerWidth);
                position = child.left + child.layoutWidth + edge(child.margin, EDGE_RIGHT, innerWidth);
            } else {
                child.top = position + edge(child.margin, EDGE_TOP, innerWidth);
                child.left = padLeft + edge(child.margin, EDGE_LEFT, innerWidth);
                position = child.top + child.layoutHeight + edge(child.margin, EDGE_BOTTOM, innerWidth);
            }
        }
        for (Node child : node.children) {
            if (child.positionType == 2) {
                child.left = edge(child.position, EDGE_LEFT, width) + edge(child.margin, EDGE_LEFT, width);
                child.top = edge(child.position, EDGE_TOP, height) + edge(child.margin, EDGE_TOP, width);
            }
        }
        node.dirty = false;
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = YogaNodeJNIBase.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The node's layout array: flags (margin, padding, border, new layout), size, position, direction (LTR),
     * then the margin, padding and border of the left, top, right and bottom edges.
     */
    private static void write(Node node) {
        if (node.java == null) {
            return;
        }
        float base = node.owner == null ? node.layoutWidth : node.owner.layoutWidth;
        float[] arr = new float[18];
        arr[0] = 1 | 2 | 4 | 16;
        arr[1] = node.layoutWidth;
        arr[2] = node.layoutHeight;
        arr[3] = node.left;
        arr[4] = node.top;
        arr[5] = 1;
        int[] order = {EDGE_LEFT, EDGE_TOP, EDGE_RIGHT, EDGE_BOTTOM};
        for (int i = 0; i < 4; i++) {
            arr[6 + i] = edge(node.margin, order[i], base);
            arr[10 + i] = edge(node.padding, order[i], base);
            arr[14 + i] = border(node, order[i]);
        }
        try {
            field("arr").set(node.java, arr);
            field("mHasNewLayout").setBoolean(node.java, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot write the yoga layout", e);
        }
    }
}
