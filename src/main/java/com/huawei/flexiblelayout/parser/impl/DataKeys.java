/*
 * Holds the JSON key names used to read a group's flex layout settings.
 */
package com.huawei.flexiblelayout.parser.impl;

interface DataKeys {
    interface FlexKeys {
        String flex = "flex";
        String align = "align";
        String spacing = "spacing";
    }
}
