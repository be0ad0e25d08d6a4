/*
 * Renders a reader's nesting stack as a path string starting with "$". Codes 1 and 2 add an index
 * in brackets. Codes 3 to 5 add a dot and the name, if one is set. Any other code adds nothing.
 * For example, stack [3, 1] with names ["a", null] and indices [0, 2] gives "$.a[2]".
 */
package com.tortetia.litegames;

final class JsonPathBuilder {

    static String buildPath(int size, int[] stack, String[] pathNames, int[] pathIndices) {
        StringBuilder builder = new StringBuilder();
        builder.append('$');
        for (int i = 0; i < size; i++) {
            switch (stack[i]) {
                case 1:
                case 2:
                    builder.append('[');
                    builder.append(pathIndices[i]);
                    builder.append(']');
                    break;

                case 3:
                case 4:
                case 5:
                    builder.append('.');
                    if (pathNames[i] != null) {
                        builder.append(pathNames[i]);
                    }
                    break;

                default:
                    break;
            }
        }
        return builder.toString();
    }
}
