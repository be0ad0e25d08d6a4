/*
 * Constant JSON keys for layout nodes, with a nested set for preload entries that reuses the
 * "data" key.
 */
package com.huawei.flexiblelayout.parser.impl;

interface LayoutKeys {
    String data = "data";
    String name = "name";
    String style = "style";
    String forKey = "for";
    String children = "children";
    String type = "type";

    interface PreloadKeys {
        String preload = "preload";
        String task = "task";
        String data = "data";
    }
}
