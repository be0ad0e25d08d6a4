package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.StyleParser;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The data a node is built from: a data object and the frame it derives from. A name is looked up
 * in the frame's own data first, then in the frames it derives from. Expressions are evaluated
 * against a frame with those names, and a frame carries the style sheet of the node it builds.
 */
public class DataFrame extends ExprContext2 {
    private final DataFrame parent;

    private final Object data;

    private Object attached;

    private final StyleParser node;

    private DataFrame(DataFrame parent, Object data, StyleParser node) {
        this.parent = parent;
        this.data = data;
        this.node = node;
    }

    /**
     * The style sheet of the node this frame builds, or null when it has none.
     */
    public StyleParser getNode() {
        return node;
    }

    /**
     * The names of this frame and of the frames it derives from, this frame's first.
     */
    @NonNull
    @Override
    public MapModel getValueStore() {
        return new FrameStore(this);
    }

    public DataFrame getParent() {
        return parent;
    }

    public Object getData() {
        return data;
    }

    /**
     * The value under the name, or null when neither this frame nor a frame it derives from has
     * it.
     */
    public Object get(String key) {
        MapModel map = Jsons.toJsonObj(data);
        if (map != null && map.has(key)) {
            return map.get(key);
        }
        return parent != null ? parent.get(key) : null;
    }

    /**
     * Attaches a value to this frame; a null value leaves the frame as it is.
     */
    public void attach(Object value) {
        if (value != null) {
            attached = value;
        }
    }

    public Object getAttached() {
        return attached;
    }

    /**
     * Builds a frame deriving from another one (or none); without withData it keeps the data of
     * the frame it derives from.
     */
    public static class FrameBuilder {
        private final DataFrame parent;

        private Object data;

        private StyleParser node;

        public FrameBuilder(DataFrame parent) {
            this.parent = parent;
            this.data = parent != null ? parent.getData() : null;
            this.node = parent != null ? parent.getNode() : null;
        }

        public FrameBuilder withData(Object data) {
            this.data = data;
            return this;
        }

        /**
         * The style sheet of the node; without it the frame keeps the sheet of the frame it
         * derives from.
         */
        public FrameBuilder withNode(StyleParser node) {
            this.node = node;
            return this;
        }

        public DataFrame build() {
            return new DataFrame(parent, data, node);
        }
    }

    /**
     * The names a frame resolves, read through the frame on each call.
     */
    private static final class FrameStore implements MapModel {
        private final DataFrame frame;

        FrameStore(DataFrame frame) {
            this.frame = frame;
        }

        @Override
        public Object get(String key) {
            return frame.get(key);
        }

        @Override
        public boolean has(String key) {
            for (DataFrame f = frame; f != null; f = f.parent) {
                MapModel map = Jsons.toJsonObj(f.data);
                if (map != null && map.has(key)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isEmpty() {
            return size() == 0;
        }

        @Override
        public String[] keys() {
            Set<String> keys = new LinkedHashSet<>();
            for (DataFrame f = frame; f != null; f = f.parent) {
                MapModel map = Jsons.toJsonObj(f.data);
                if (map != null) {
                    keys.addAll(Arrays.asList(map.keys()));
                }
            }
            return keys.toArray(new String[0]);
        }

        @Override
        public int size() {
            return keys().length;
        }
    }
}
