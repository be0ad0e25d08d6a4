/*
 * Groups R ids by resource type in nested holders, each field a constant copied from one R entry,
 * with private constructors so no holder is instantiated. The four camel-case holders rename
 * snake-case entries, for example IdRes.addDeskButton is R.id.add_desk_button, while the
 * lower-case holders keep R's own class and field names, so a reference such as id.ads_tag reads
 * as it would against R.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AppResourceIds {
    /**
     * Ids from R.dimen; this holder and dimen below both draw on R.dimen and differ only in naming
     * style.
     */
    public static final class DimenRes {
        public static final int addDeskButtonPaddingTop = R.dimen.add_desk_button_padding_top;
        public static final int playButtonPaddingTop = R.dimen.play_button_padding_top;

        private DimenRes() {
        }
    }

    /**
     * View ids from R.id under camel-case names; the lower-case id holder below draws on the same
     * R.id class.
     */
    public static final class IdRes {
        public static final int addDeskButton = R.id.add_desk_button;
        public static final int buttonLayout = R.id.button_layout;
        public static final int errorText = R.id.error_text;
        public static final int gameIcon = R.id.game_icon;
        public static final int gameName = R.id.game_name;
        public static final int gamePlayingCount = R.id.game_playing_count;
        public static final int launchLoadingText = R.id.launch_loading_text;
        public static final int launchProgressBar = R.id.launch_progress_bar;
        public static final int playButton = R.id.play_button;
        public static final int playableTips = R.id.playable_tips;

        private IdRes() {
        }
    }

    /**
     * Layout ids from R.layout; a LayoutInflater builds a view tree from each.
     */
    public static final class LayoutRes2 {
        public static final int playableErrorView = R.layout.playable_error_view;
        public static final int playableLaunchView = R.layout.playable_launch_view;
        public static final int playableOverView = R.layout.playable_over_view;

        private LayoutRes2() {
        }
    }

    /**
     * One string id; its text comes from Resources at the current locale.
     */
    public static final class StringRes2 {
        public static final int alternateLoadingText = R.string.alternate_loading_text;

        private StringRes2() {
        }
    }

    /**
     * Colour resource ids, not colour values: turning one into a colour needs a Context or
     * Resources call.
     */
    public static final class color {
        public static final int common_close_btn_error_text = R.color.common_close_btn_error_text;
        public static final int dialog_button_text = R.color.dialog_button_text;

        private color() {
        }
    }

    /**
     * Dimension ids, not sizes; the size comes from Resources for the current display density.
     */
    public static final class dimen {
        public static final int ads_tag_immersive_height = R.dimen.ads_tag_immersive_height;
        public static final int ads_tag_immersive_margin = R.dimen.ads_tag_immersive_margin;

        private dimen() {
        }
    }

    /**
     * Drawable ids; a Context resolves each to a Drawable when it is needed.
     */
    public static final class drawable {
        public static final int ads_tag_common_bg = R.drawable.ads_tag_common_bg;
        public static final int ads_tag_immersive_bg = R.drawable.ads_tag_immersive_bg;
        public static final int ic_audio_muted = R.drawable.ic_audio_muted;
        public static final int ic_audio_unmuted = R.drawable.ic_audio_unmuted;
        public static final int ic_immersive_close = R.drawable.ic_immersive_close;
        public static final int top_widget_mask_bg = R.drawable.top_widget_mask_bg;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ads_tag = R.id.ads_tag;
        public static final int ads_tag_text = R.id.ads_tag_text;
        public static final int audio_btn = R.id.audio_btn;
        public static final int awards_text = R.id.awards_text;
        public static final int common_close_btn = R.id.common_close_btn;
        public static final int immersive_close_btn = R.id.immersive_close_btn;
        public static final int playable_close_btn = R.id.playable_close_btn;
        public static final int playable_ctrl_view = R.id.playable_ctrl_view;
        public static final int reward_ads_tip = R.id.reward_ads_tip;
        public static final int top_widget_mask = R.id.top_widget_mask;

        private id() {
        }
    }

    public static final class layout {
        public static final int playable_top_widget_view = R.layout.playable_top_widget_view;

        private layout() {
        }
    }

    /**
     * A plurals id is read with Resources.getQuantityString and a count, which picks the form that
     * matches that count in the current locale.
     */
    public static final class plurals {
        public static final int playable_reward_remain_seconds = R.plurals.playable_reward_remain_seconds;

        private plurals() {
        }
    }

    public static final class string {
        public static final int playable_close_dialog_continue = R.string.playable_close_dialog_continue;
        public static final int playable_close_dialog_message = R.string.playable_close_dialog_message;
        public static final int playable_close_dialog_quit = R.string.playable_close_dialog_quit;
        public static final int playable_reward_obtained = R.string.playable_reward_obtained;

        private string() {
        }
    }
}
