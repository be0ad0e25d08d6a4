package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class FeedbackStringIds {
    public static final int faq_service_name = R.string.faq_service_name;
    public static final int json_service_country = R.string.json_service_country;
}
