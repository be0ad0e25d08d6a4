/*
 * Groups attribute names, attribute values, event names, URL schemes, platform version numbers,
 * camera keys and webview option keys as constants in nested interfaces, whose fields Java makes
 * implicitly public, static and final. Some constants, within one group or across groups, hold the
 * same string, and some differ only by letter case. Since string matching is case-sensitive, what
 * counts is each constant's exact value, not its name.
 */
package com.huawei.fastapp.api.common;

public class APIConstants {

    /**
     * 组件属性名称
     */
    public interface Name {
        String DISABLE_SCROLL = "disableScroll";
        /**
         * ID_KEY and ID hold the same string, so either one matches the same attribute.
         */
        String ID_KEY = "id";
        String ID = "id";
        /**
         * AUTO_PLAY and AUTOPLAY are equal strings as well.
         */
        String AUTO_PLAY = "autoplay";
        String AUTOPLAY = "autoplay";
        String DISALLOW_INTERCEPT = "disallowintercept";
        String RENAME_JS_INTERFACE = "renamejsinterface";
        String USER_AGENT_KEY = "useragent";
        String SCROLL_PAGE = "scrollpage";
        String ROW = "row";
        String ANCHOR_Y = "anchorY";
        String COLUMN = "column";
        String CUSTOM_MARKER_ATTR = "custommarkerattr";
        String ANCHOR_X = "anchorX";
        String ALT = "alt";
        /**
         * COORD_TYPE_KEY is camelCase while COORD_TYPE below is all lowercase, so the two strings
         * are not equal.
         */
        String COORD_TYPE_KEY = "coordType";
        String CONTENT = "content";
        String TARGET = "target";
        String WHITE_DOMAIN = "whitedomain";
        /**
         * Same string as Event.INTERCEPT_URL_EVENT, so the attribute and the event share one name.
         */
        String INTERCEPT_URL = "intercepturl";
        String JUMP_POLICY = "jumppolicy";
        String POLYGONS = "polygons";
        String POLYLINES = "polylines";
        String CIRCLES = "circles";
        String INITIAL_SCALE = "initialscale";
        String NAME = "name";
        String FORCE_DARK = "forcedark";
        String GROUND_OVERLAYS = "groundoverlays";
        String CONTROLS = "controls";
        String MARKERS = "markers";
        String SCALE = "scale";
        String STEP = "step";
        String MY_LOCATION_FILL_COLOR = "mylocationFillColor";
        String MY_LOCATION_STROKE_COLOR = "mylocationStrokeColor";
        String MY_LOCATION_ICON_PATH = "mylocationIconPath";
        /**
         * Differs from SHOW_MY_LOCATION only in the capital L, so a case-sensitive lookup treats
         * them as separate keys.
         */
        String SHOW_MYLOCATION = "showmyLocation";
        String ENABLE_OVERLOOKING = "enableoverlooking";
        String SHOW_COMPASS = "showcompass";
        String SHOW_ZOOM = "showzoom";
        String COORD_TYPE = "coordtype";
        String INCLUDE_POINTS = "includepoints";
        String PLACEMENT = "placement";
        String SHOW_SCALE = "showscale";
        String OPEN_IN_BROWSER_URL = "openinbrowserurl";
        String X_REQUESTED_WITH_POLICY = "xrequestedwithpolicy";
        String INDICATOR = "indicator";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        /**
         * SELECTED_COLOR and the three indicator keys below keep camelCase, so they match only
         * with that exact case.
         */
        String SELECTED_COLOR = "selectedColor";
        String INDICATOR_COLOR = "indicatorColor";
        String INDICATOR_SELECTED_COLOR = "indicatorSelectedColor";
        String INDICATOR_SIZE = "indicatorSize";
        String RESULT = "result";
        String RANGE = "range";
        String SELECTED = "selected";
        String SHOW_MY_LOCATION = "showmylocation";
        String ENABLE_ZOOM = "enablezoom";
        String ENABLE_SCROLL = "enablescroll";
        String ENABLE_ROTATE = "enablerotate";
        String ENABLE = "enable";
        String MASK_COLOR = "maskColor";
        String PERCENT = "percent";
        String START = "start";
        String END = "end";
        String CARET_COLOR = "caretColor";
        String FULLSCREEN_DIRECTION = "fullscreendirection";
        String SUPPORT_ZOOM = "supportzoom";
        String MULTI_WINDOW = "multiwindow";
        String POSTER = "poster";
        String ROTATE = "rotate";
        /**
         * A different string from LONGITUDE, so each constant matches only its own spelling.
         */
        String LONGTITUDE = "longtitude";
        String STAR_BACKGROUND = "starBackground";
        String RATING = "rating";
        String STEP_SIZE = "stepsize";
        String STAR_FOREGROUND = "starForeground";
        String STAR_SECONDARY = "starSecondary";
        String NUM_STARS = "numstars";
    }

    /**
     * 组件值里面的某些值
     */
    public interface Value {
        String HORIZONTAL = "horizontal";
        /**
         * Equal to TEXT below, so both constants compare equal to the same value.
         */
        String TEXT_VALUE = "text";
        String LINE_THROUGH = "line-through";
        String UNDERLINE = "underline";
        String DATE = "date";
        String TIME = "time";
        String RADIO = "radio";
        String CHECKBOX = "checkbox";
        String TEXT = "text";
        String BUTTON = "button";
        String CIRCULAR = "circular";
        String MULTI_TEXT = "multi-text";
        /**
         * These three values use underscores, while the other values in this group are lowercase
         * words or hyphenated.
         */
        String VALUE_BLOCKED = "value_blocked";
        String VALUE_ASK_FIRST = "value_ask_first";
        String VALUE_ALLOWED = "value_allowed";
    }

    /**
     * 事件
     */
    public interface Event {
        String SELECTION_CHANGE = "selectionchange";
        String COLUMN_CHANGE = "columnchange";
        String PREPARED = "prepared";
        String CANCEL = "cancel";
        String LINE_CHANGE = "linechange";
        String PROGRESS = "progress";
        String INTERCEPT_URL_EVENT = "intercepturl";
        String MESSAGE = "message";
        String CHECKED = "checked";
        String LOADED = "loaded";
        /**
         * 当点击地图上的某一点POI(Point of Interest)时，会触发此事件
         */
        String POI_TAP = "poitap";
        String SHOULD_OVERRIDE_URL = "shouldoverrideurl";
    }

    /**
     * The four constants named *_SCHEME hold bare scheme prefixes, and those for intent, store,
     * tel and mailto end in a colon. The three constants ending in _URL hold a scheme together
     * with a host and a path.
     */
    public interface Router {
        String INTENT_SCHEME = "intent:";
        String STORE_SCHEME = "store:";
        String IS_IN_RPK_JUMP = "isInRpkJump";
        String TEL_SCHEME = "tel:";
        String MAILTO_SCHEME = "mailto:";
        /**
         * Unlike TEL_SCHEME and MAILTO_SCHEME, this value carries no colon.
         */
        String SMS_SCHEME = "sms";
        String ALIPAY_START_APP_URL = "alipays://platformapi/startApp";
        String FAST_CENTER_JUMP_URL = "hwfastcenter://center/jump";
        String WEIXIN_PAY_URL = "weixin://wap/pay";
        String URI = "uri";
        String PARAMS = "params";
        String PATH_SEPARATOR = "/";
    }

    /**
     * Plain int and String constants. MIN_VERSION_CODE equals VERSION_CODE at 1130, and
     * COMPATIBLE_VERSION_CODE is lower at 1122.
     */
    public interface Platform {
        int COMPATIBLE_VERSION_CODE = 1122;
        int VERSION_CODE = 1130;
        /**
         * The text form of VERSION_CODE 1130, with a dot after the first digit.
         */
        String VERSION_NAME = "1.130";
        int BUILD_CODE = 1130002;
        int MIN_VERSION_CODE = 1130;
    }

    /**
     * Mixes string keys with two int codes that are named after their own values.
     */
    public interface Camera {
        String AUTO_EXPOSURE_LOCK = "autoexposurelock";
        String AUTO_WHITE_BALANCE_LOCK = "autowhitebalancelock";
        String ERROR = "error";
        String FRAME_SIZE = "framesize";
        String DEVICE_POSITION = "deviceposition";
        String CAMERA_FRAME = "cameraframe";
        String CAMERA_INIT_DONE = "camerainitdone";
        int ERROR_CODE_507 = 507;
        int ERROR_CODE_501 = 501;
        String FLASH = "flash";
    }

    /**
     * Option keys in camelCase, while most attribute names in Name are all lowercase.
     */
    public interface Webview {
        String WHEN_ABOUT_BLANK_CLOSE = "whenAboutBlankClose";
        String USER_AGENT = "userAgent";
        String LAUNCH_FLAG = "launchFlag";
        String NEW_TASK = "newTask";
        String ADD_DEFAULT_SHARE_MENU_ITEM = "addDefaultShareMenuItem";
        String IS_OPEN_AD_FILTER = "isOpenAdFilter";
        String IS_OPEN_BLOCK_TRACKING_COOKIES = "isOpenBlockTrackingCookies";
        String ENABLE_URL_BAR_HIDING = "enableUrlBarHiding";
        String TOOL_BAR_COLOR = "toolBarColor";
        String COLOR_SCHEME = "colorScheme";
        String OPTIONS = "options";
        String SHOW_TITLE = "showTitle";
        String NAVIGATION_BAR_COLOR = "navigationBarColor";
    }

}
