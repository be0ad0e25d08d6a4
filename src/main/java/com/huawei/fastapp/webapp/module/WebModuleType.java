/*
 * Holds the string names the webapp uses for its APIs and its components, grouped into two nested
 * constant holders. API names carry a "system." or "service." prefix, while component names are
 * bare tag names. Features such as web-view, canvas and map therefore appear in both groups under
 * different strings.
 */
package com.huawei.fastapp.webapp.module;

public class WebModuleType {
    /**
     * Abstract, so the holder is not instantiated; it only carries API module name constants.
     */
    public static abstract class WebappApi {
        //Support features on the web-view component
        public static final String WEB_VIEW = "system.web-view";

        /**
         * Pairs with WebappComponent.CANVAS; the API string is the tag name with the "system."
         * prefix.
         */
        public static final String CANVAS = "system.canvas";

        public static final String REQUEST = "system.requestWx";

        public static final String FILE = "system.fileplus";

        public static final String UPLOAD = "system.upload";

        public static final String DOWNLOAD = "system.download";

        public static final String WEB_SOCKET = "system.websocket";

        public static final String RECORDER = "system.recorder";

        public static final String INNER_AUDIO = "system.inneraudio";

        public static final String BACKGROUND_AUDIO = "system.backgroundaudio";

        /**
         * Pairs with WebappComponent.MAP in the same way as the web-view and canvas entries.
         */
        public static final String MAP = "system.map";

        //Supports pop-up operations for displaying prompts, loading, navigation bars, and tab bars.
        public static final String PROMPT = "system.promptplus";

        /**
         * A name of its own, separate from PROMPT; values are compared as exact strings, so the
         * camel case matters.
         */
        public static final String PROMPT_LOADING = "system.promptLoading";

        public static final String NAVIGATION_BAR = "system.navigationBar";

        public static final String TAB_BAR = "system.tabbar";

        public static final String PAGE_UI = "system.pageui";

        public static final String MENU = "system.menu";


        //Scanning code related
        public static final String BARCODE = "system.barcodeplus";

        //Camera-related
        public static final String CAMERA_CONTEXT = "system.cameraContext";
        /**
         * The image and video contexts share the camera group but each has its own name.
         */
        public static final String IMAGE_CONTEXT = "system.imageContext";
        public static final String VIDEO_CONTEXT = "system.videoContext";

        //shared class
        public static final String STORAGE = "system.storageplus";

        public static final String NAVIGATE = "system.navigate";

        public static final String APP_NAVIGATE = "system.appNavigate";

        public static final String FONT_FACE = "system.fontFace";

        public static final String SCREEN = "system.screen";

        public static final String DEBUG = "system.debug";

        public static final String KEYBOARD = "system.keyboard";

        public static final String WIFI = "system.wifiplus";

        public static final String BATTERY = "system.batteryplus";

        public static final String PERFORMANCE = "system.performance";

        public static final String CONTACT = "system.contactPlus";

        public static final String DEVICE = "system.deviceplus";

        public static final String NETWORK = "system.networkplus";


        //Encapsulate some additional system and third-party functions on the existing API.
        public static final String SHARE = "service.shareplus";

        /**
         * Like SHARE, this entry sits under the "service." prefix rather than "system.".
         */
        public static final String ACCOUNT = "service.accountplus";

        public static final String AUTHORIZE = "service.authorize";
    }

    /**
     * Bare component tag names, with no prefix of the kind used in WebappApi.
     */
    public static abstract class WebappComponent {
        /**
         * The same feature as WebappApi.WEB_VIEW, named without the "system." prefix.
         */
        public static final String WEB_VIEW = "web-view";

        public static final String CANVAS = "canvas";

        public static final String MAP = "map";

        public static final String CAMERA = "camera";

        //表单控件：用户输入文本
        public static final String INPUT = "input";

        public static final String TEXT_AREA = "textarea";

        //media控件
        public static final String VIDEO = "video";
        public static final String IMAGE = "image";

        // cover 控件,覆盖在原生组件之上的文本视图。
        public static final String COVER_VIEW = "cover-view";

        /**
         * Companion to COVER_VIEW, for images instead of text.
         */
        public static final String COVER_IMAGE = "cover-image";
    }
}
