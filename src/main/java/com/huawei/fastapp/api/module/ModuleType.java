/*
 * Groups the string names that identify modules into nested constant holders by family: basic,
 * card, system, service, internal, hap and android. Every nested class is abstract and holds only
 * static string fields, so each acts as a namespace; code writes ModuleType.System.STORAGE instead
 * of repeating "system.storage". Each value is a dot-separated name, and renaming a constant
 * leaves the value unchanged, while changing a value changes the module name every caller passes.
 */
package com.huawei.fastapp.api.module;

public abstract class ModuleType {
    /**
     * Names with no dotted prefix.
     */
    public static abstract class Basic{
        public static final String TIMER = "timer";
        public static final String META = "meta";
        public static final String NAVIGATOR = "navigator";
    }

    public static abstract class Card{
        /**
         * The only card name, under the card. prefix.
         */
        public static final String MESSAGE = "card.message";
    }

    /**
     * Inside ModuleType this nested class hides java.lang.System, so code written within
     * ModuleType must use the fully qualified name to reach the platform class.
     */
    public static abstract class System{
        public static final String STORAGE = "system.storage";
        public static final String MEDIA = "system.media";
        public static final String PROMPT = "system.prompt";
        public static final String FETCH = "system.fetch";
        public static final String REQUEST = "system.request";
        public static final String GEOLOCATION = "system.geolocation";
        public static final String NETWORK = "system.network";
        public static final String VIBRATOR = "system.vibrator";
        public static final String IMAGE = "system.image";
        public static final String BATTERY = "system.battery";
        /**
         * Several entries in this group, this one included, carry the service. prefix; being
         * listed here does not change the string.
         */
        public static final String SHARE_SERVICE = "service.share";
        public static final String STATS = "service.stats";
        public static final String HEALTH = "service.health";
        public static final String HIHEALTH="service.hihealth";
        public static final String DEVICE = "system.device";
        public static final String SHARE = "system.share";
        public static final String CLIPBOARD= "system.clipboard";
        public static final String AI = "system.ai";
        public static final String SEND_MESSAGE= "system.sms";
        public static final String ROUTER = "system.router";
        public static final String FILE = "system.file";
        public static final String REQUEST_TASK = "system.requesttask";
        public static final String UPLOAD_TASK = "system.uploadtask";
        public static final String DOWNLOAD_TASK = "system.downloadtask";
        public static final String CALENDAR = "system.calendar";
        public static final String ALARM = "system.alarm";
        public static final String DECODE = "system.decode";
        public static final String CONFIGURATION = "system.configuration";
        public static final String RESIDENT = "system.resident";
        public static final String APP = "system.app";
        public static final String BARCODE = "system.barcode";
        public static final String ZIP="system.zip";
        public static final String WEB_SOCKET_FACTORY ="system.websocketfactory";
        public static final String WEBVIEW = "system.webview";
        public static final String HWPAY="service.pay";
        public static final String EXCHANGE="service.exchange";
        /**
         * HWPUSH and SERVICE_PUSH below hold the identical value service.push, so both refer to
         * one module, and a switch with a case label for each would fail to compile as a duplicate
         * label.
         */
        public static final String HWPUSH="service.push";
        public static final String HWACCOUNT="service.account";
        public static final String SERVICE_PUSH="service.push";
        public static final String SYSTEM_PACKAGE = "system.package";
        public static final String AD = "service.ad";
        public static final String RECORD = "system.record";
        public static final String CIPHER = "system.cipher";
        public static final String WXPAY = "service.wxpay";
        public static final String ALIPAY = "service.alipay";
        /**
         * AWARENESS2 and AWARENESS share the last segment but differ in prefix, system. versus
         * service., so they are two distinct names.
         */
        public static final String AWARENESS2 = "system.awareness";
        public static final String AWARENESS = "service.awareness";
        public static final String BRIGHTNESS ="system.brightness";
        public static final String VOLUME ="system.volume";
        public static final String NOTIFICATION="system.notification";
        public static final String SYSTEM_UTIL="system.util";
        public static final String SERVICE_BIOMETRY_VERIFY="service.biometriverify";
        public static final String UPDATER="system.updater";
        public static final String SENSOR="system.sensor";
        public static final String WIFI = "system.wifi";
        public static final String AUDIO = "system.audio";
        public static final String BLUETOOTH = "system.bluetooth";
        public static final String TELECOM ="system.telecom";
        public static final String MEDIA_QUERY ="system.mediaquery";
        public static final String CONTACT = "system.contact";
        public static final String NOTIFYDATETIME = "system.notifydatetime";
        public static final String SHORT_CUT = "system.shortcut";
    }

    /**
     * Names under the service. prefix that are kept apart from the service. entries in System.
     */
    public static abstract  class Service{
        public static final String TEXT_TO_AUDIO = "service.texttoaudio";
        public static final String AGD = "service.agd";
        /**
         * The value keeps the mixed case biReport, and Java string comparison is case-sensitive,
         * so it does not equal an all-lowercase spelling.
         */
        public static final String BI_REPORT = "service.biReport";
        public static final String SERVICE_NET_COMPAT = "service.netcompatextend";
        public static final String PETA_LPAY = "service.petalpay";
        public static final String ML_SERVICE = "service.ml";
        public static final String SECURITY_DATA_SHIELD="service.keyring";
    }

    /**
     * Names with the internal. prefix; JS_RESULT also keeps a capital R in its value.
     */
    public static abstract  class Internal{
        public static final String APPLICATION = "internal.application";
        public static final String JS_RESULT = "internal.jsResult";
    }

    /**
     * Hap names nest one level deeper: Hap.Io holds hap.io. names whose last segment starts with a
     * capital letter, such as hap.io.MessageChannel.
     */
    public static abstract  class Hap{
        public static final String ENGINE = "hap.engine";
        public static abstract  class Io{
            public static final String MESSAGE_CHANNEL = "hap.io.MessageChannel";
            public static final String VIDEO = "hap.io.Video";
        }
    }

    /**
     * A single name under the android. prefix.
     */
    public static abstract  class Android{
        public static final String SETTINGS = "android.settings";
    }
}
