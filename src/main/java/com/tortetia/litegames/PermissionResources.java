/*
 * Groups one colour, three view ids and one layout id in nested classes named after resource
 * types, so callers write PermissionResources.id.content_layout just as they would write
 * R.id.content_layout. Each field copies the matching R constant, and the private constructors
 * stop the nested groups being instantiated.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class PermissionResources {
    public static final class color {
        public static final int status_bar_color = R.color.status_bar_color;
        public static final int window_background = R.color.window_background;

        private color() {
        }
    }

    public static final class id {
        public static final int content_layout = R.id.content_layout;
        public static final int permission_description = R.id.permission_description;
        public static final int permission_group_container = R.id.permission_group_container;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_permission_group = R.layout.activity_permission_group;

        private layout() {
        }
    }
}
