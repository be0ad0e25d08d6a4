/*
 * Groups resource ids into nested drawable, id and layout classes, so callers write names such as
 * DetailCardResources.id.service_title. The private constructors keep the holders from being
 * instantiated.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class DetailCardResources {
    public static final class drawable {
        /**
         * Points to the same resource as DetailDrawableIds.list_item_background.
         */
        public static final int list_item_background = R.drawable.list_item_background;

        private drawable() {
        }
    }

    public static final class id {
        public static final int service_container = R.id.service_container;
        public static final int service_item_base = R.id.service_item_base;
        public static final int service_title = R.id.service_title;

        private id() {
        }
    }

    public static final class layout {
        public static final int detail_service_card = R.layout.detail_service_card;

        private layout() {
        }
    }
}
