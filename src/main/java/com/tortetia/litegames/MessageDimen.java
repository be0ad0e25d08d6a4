package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageDimen {
    public static final int reference_compact_padding = R.dimen.reference_compact_padding;
    public static final int reference_content_padding = R.dimen.reference_content_padding;
    public static final int reference_icon_margin = R.dimen.reference_icon_margin;
    public static final int reference_nick_name_text_size = R.dimen.reference_nick_name_text_size;
}
