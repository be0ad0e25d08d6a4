/*
 * Gathers Android resource identifiers under this class's own names. The top-level fields and the
 * nested dimen, id, layout and string holders each copy exactly one R field, so callers can reach
 * resources through this class instead of R. The two fields resourceId and resId are different:
 * they get fixed integer literals in the static initializer and do not refer to R at all.
 */
package com.tortetia.litegames;

public final class ResourceIds {
    /**
     * resourceId and resId are blank finals assigned in the static block, so they are not
     * compile-time constants: other classes read them at run time after this class initializes,
     * and they cannot be used as switch case labels.
     */
    public static final int resourceId;

    /**
     * resId
     */
    public static final int resId;

    static {
        // These literals are not linked to R, so regenerating the resource table does not change
        // them.
        resourceId = 2132017686;
        resId = 2131167236;
    }

    /**
     * Each alias below holds the value of the R.id field it names; the names mix camelCase and
     * snake_case as they stand, so search by the R name when renaming or removing a view id.
     */
    public static final int FIRST_HEADER_MOBILE_APP = R.id.first_header_mobile_app;
    public static final int PinnedFrameLayout = R.id.pinned_frame_layout;
    public static final int PinnedFullImage = R.id.pinned_full_image;
    public static final int PinnedImage = R.id.pinned_image;
    public static final int VideoView = R.id.video_view;
    public static final int actionbar = R.id.actionbar;
    public static final int borderView = R.id.border_view;
    public static final int bottomColorView = R.id.bottom_color_view;
    public static final int bottom_bar_layout = R.id.bottom_bar_layout;
    public static final int bottom_layout = R.id.bottom_layout;
    public static final int coordinatorLayout = R.id.coordinator_layout;
    public static final int extend_head = R.id.extend_head;
    public static final int head = R.id.head;
    public static final int headLocationMark = R.id.head_location_mark;
    public static final int headMark = R.id.head_mark;
    public static final int imageContainer = R.id.image_container;
    public static final int img_loading = R.id.img_loading;
    public static final int layout_loading = R.id.layout_loading;
    public static final int navigator = R.id.navigator;
    public static final int nested_scroll_view = R.id.nested_scroll_view;
    public static final int remainNumberText = R.id.remain_number_text;
    public static final int reviewPager = R.id.review_pager;
    public static final int screenShotCard = R.id.screen_shot_card;
    public static final int screenShotContainer = R.id.screen_shot_container;
    public static final int screenShotStub = R.id.screen_shot_stub;
    public static final int singlePicCard = R.id.single_pic_card;
    public static final int singlePicImage = R.id.single_pic_image;
    public static final int singlePicStub = R.id.single_pic_stub;
    public static final int tab_content_view = R.id.tab_content_view;
    public static final int threePicFirstBorder = R.id.three_pic_first_border;
    public static final int threePicFirstBottomColor = R.id.three_pic_first_bottom_color;
    public static final int threePicFirstCard = R.id.three_pic_first_card;
    public static final int threePicFirstImage = R.id.three_pic_first_image;
    public static final int threePicLastBorder = R.id.three_pic_last_border;
    public static final int threePicLastBottomColor = R.id.three_pic_last_bottom_color;
    public static final int threePicLastCard = R.id.three_pic_last_card;
    public static final int threePicLastImage = R.id.three_pic_last_image;
    public static final int threePicMiddleBorder = R.id.three_pic_middle_border;
    public static final int threePicMiddleBottomColor = R.id.three_pic_middle_bottom_color;
    public static final int threePicMiddleCard = R.id.three_pic_middle_card;
    public static final int threePicMiddleImage = R.id.three_pic_middle_image;
    public static final int threePicStub = R.id.three_pic_stub;
    public static final int top_layout = R.id.top_layout;
    public static final int twoPicFirstBorder = R.id.two_pic_first_border;
    public static final int twoPicFirstBottomColor = R.id.two_pic_first_bottom_color;
    public static final int twoPicFirstCard = R.id.two_pic_first_card;
    public static final int twoPicFirstImage = R.id.two_pic_first_image;
    public static final int twoPicSecondBorder = R.id.two_pic_second_border;
    public static final int twoPicSecondBottomColor = R.id.two_pic_second_bottom_color;
    public static final int twoPicSecondCard = R.id.two_pic_second_card;
    public static final int twoPicSecondImage = R.id.two_pic_second_image;
    public static final int twoPicStub = R.id.two_pic_stub;

    /**
     * The nested holders mirror R's inner classes, so a reference reads like
     * ResourceIds.id.tag_layout or ResourceIds.dimen.tag_spacing.
     */
    public static final class dimen {
        public static final int tag_item_bottom_margin = R.dimen.tag_item_bottom_margin;
        public static final int tag_spacing = R.dimen.tag_spacing;

        /**
         * A private constructor keeps the holder from being instantiated; it only carries static
         * fields, and the same holds for id, layout and string below.
         */
        private dimen() {
        }
    }

    public static final class id {
        public static final int bottom_sheet = R.id.bottom_sheet;
        public static final int card_title = R.id.card_title;
        public static final int comment_content_layout = R.id.comment_content_layout;
        public static final int comment_header = R.id.comment_header;
        public static final int detail_id_tag = R.id.detail_id_tag;
        public static final int extra_info_layout = R.id.extra_info_layout;
        public static final int tag_layout = R.id.tag_layout;
        public static final int tag_toggle_button = R.id.tag_toggle_button;

        private id() {
        }
    }

    public static final class layout {
        public static final int comment_tag_item = R.layout.comment_tag_item;

        private layout() {
        }
    }

    public static final class string {
        public static final int tag_count_limit = R.string.tag_count_limit;

        private string() {
        }
    }
}
