package com.huawei.fastapp.app.constants;

public class FastAppConstants {
    /**
     * Privacy statement of third party number
     */
    public static final String PRIVACY_THIRD_PARTY = "privacy-third-party";
    /**
     * blank character.
     */
    public static final String EMPTY = "";
    /**
     * All values are strings; MINUS_ONE is the text "-1", so compare with equals, not as a number.
     */
    public static final String MINUS = "-";
    public static final String FILE_PREFIX = "file://";
    public static final String TRUE_VALUE = "true";
    public static final String MINUS_ONE = "-1";
    public static final String FALSE_VALUE = "false";
}
