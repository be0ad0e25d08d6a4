/*
 * Groups R ids by resource type in nested holders, one constant per entry, with private
 * constructors so no holder is instantiated. Strings renames snake-case string entries to camel
 * case, for example paramPromptConfirm is R.string.param_prompt_confirm, while the lower-case
 * holders keep R's class and field names, so string.close_description and Strings.cancel both draw
 * on R.string.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppResources {
    /**
     * Ids, not texts: each resolves to its text through a Context at the current locale.
     */
    public static final class Strings {
        public static final int cancel = R.string.cancel;
        public static final int noticeMessage = R.string.notice_message;
        public static final int ok = R.string.ok;
        public static final int paramPromptConfirm = R.string.param_prompt_confirm;
        public static final int paramPromptMessage = R.string.param_prompt_message;
        public static final int promptConfirm = R.string.prompt_confirm;
        public static final int promptMessage = R.string.prompt_message;

        /**
         * Private so the holder only groups constants.
         */
        private Strings() {
        }
    }

    /**
     * Colour ids, not colour values; a Context resolves each for the current theme and
     * configuration.
     */
    public static final class color {
        public static final int coupon_detail_circle = R.color.coupon_detail_circle;
        public static final int coupon_detail_dash_line = R.color.coupon_detail_dash_line;
        public static final int no_threshold_pay_scope_color = R.color.no_threshold_pay_scope_color;
        public static final int threshold_pay_scope_color = R.color.threshold_pay_scope_color;

        private color() {
        }
    }

    public static final class drawable {
        public static final int decor_image_ltr = R.drawable.decor_image_ltr;
        public static final int decor_image_rtl = R.drawable.decor_image_rtl;
        public static final int no_threshold_card_background = R.drawable.no_threshold_card_background;
        public static final int threshold_card_background = R.drawable.threshold_card_background;

        private drawable() {
        }
    }

    /**
     * View ids from R.id, matched against the android:id values that layout XML assigns.
     */
    public static final class id {
        public static final int close_image = R.id.close_image;
        public static final int coupon_card = R.id.coupon_card;
        public static final int current_amount_text = R.id.current_amount_text;
        public static final int daily_gifts_button = R.id.daily_gifts_button;
        public static final int date_range_text = R.id.date_range_text;
        public static final int decor_image = R.id.decor_image;
        public static final int discount_label = R.id.discount_label;
        public static final int entrance_icon = R.id.entrance_icon;
        public static final int expire_button = R.id.expire_button;
        public static final int kind_name_text = R.id.kind_name_text;
        public static final int my_coupons_button = R.id.my_coupons_button;
        public static final int notice_text = R.id.notice_text;
        public static final int pay_scope_text = R.id.pay_scope_text;
        public static final int title_text = R.id.title_text;
        public static final int total_amount_text = R.id.total_amount_text;

        private id() {
        }
    }

    /**
     * Layout ids from R.layout; a LayoutInflater builds a view tree from each.
     */
    public static final class layout {
        public static final int coupon_detail_dialog = R.layout.coupon_detail_dialog;
        public static final int coupon_entrance = R.layout.coupon_entrance;
        public static final int coupon_entrance_container = R.layout.coupon_entrance_container;
        public static final int coupon_entrance_container_land = R.layout.coupon_entrance_container_land;
        public static final int coupon_entrance_land = R.layout.coupon_entrance_land;

        private layout() {
        }
    }

    /**
     * String ids; a text with arguments is read with getString(id, args), which formats it by
     * Formatter rules.
     */
    public static final class string {
        public static final int close_description = R.string.close_description;
        public static final int min_fee_title_format = R.string.min_fee_title_format;
        public static final int no_threshold_title = R.string.no_threshold_title;
        public static final int total_amount_format = R.string.total_amount_format;

        private string() {
        }
    }

    /**
     * Style ids from R.style, the kind Android takes as a theme, for example as the second
     * argument of a Dialog constructor.
     */
    public static final class style {
        public static final int coupon_dialog = R.style.coupon_dialog;
        public static final int coupon_dialog_host = R.style.coupon_dialog_host;

        private style() {
        }
    }
}
