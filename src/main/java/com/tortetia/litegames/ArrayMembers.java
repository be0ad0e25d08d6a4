/*
 * Builds a member table and a value grid for script arrays once, when the class loads. The table
 * records each member's name and function type under an id, and the grid holds the implementation
 * under that same id.
 */
package com.tortetia.litegames;

/**
 * The members every script array has: size() gives its length, as BhObjectWrapper's size() does
 * for objects.
 */
final class ArrayMembers {
    private static final ResourceTable TABLE = new ResourceTableImpl("Array");

    private static final ObjectGrid VALUES = new FrameStorage("Array");

    static {
        int sizeId = TABLE.add("size", new FunctionType("size", IntType.getInstance(), new ValueType[0]));
        VALUES.put(sizeId, new SizeMethod());
    }

    private ArrayMembers() {
    }

    static ResourceTable table() {
        return TABLE;
    }

    static ObjectGrid values() {
        return VALUES;
    }

    /**
     * call reads the list that attach stored, so attach must run first. One instance serves every
     * array, so each call sees the list attached most recently.
     */
    private static class SizeMethod implements ExpressionFunction, EvaluationContext.ValueListener {
        private ValueList list;

        @Override
        public void attach(ValueList list) {
            this.list = list;
        }

        @Override
        public Object call(Object[] args, EvalContext context) {
            return new ExpressionValue(list.size());
        }

        @Override
        public String toString() {
            return "size";
        }
    }
}
