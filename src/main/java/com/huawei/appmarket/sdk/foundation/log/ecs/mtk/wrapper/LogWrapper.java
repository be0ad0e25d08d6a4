package com.huawei.appmarket.sdk.foundation.log.ecs.mtk.wrapper;

/**
 * A static facade that forwards every call to the implementation installed by init. Until init
 * runs, or after init(null), every log call does nothing and getTagPrefix returns an empty string.
 */
public class LogWrapper {

    private static ILogWrapperImp mImp;

    /**
     * ILogWrapperImp used by {@link LogWrapper}.
     *
     */
    public interface ILogWrapperImp {

        /**
         * Outputs debug log in forms like "tag.name - msg".
         * 
         * @param name
         *            Class name, or Universal unique tag.
         * @param msg
         *            message to be output
         */
        void logd(String name, String msg);

        /**
         * Outputs information log in forms of "tag.name - msg".
         * 
         * @param name
         *            Class name, or Universal unique tag.
         * @param t
         *            Any object, better be constant object or object immutable
         *            within any operations. This method will output
         *            t.toString() to log
         */
        <T> void logi(String name, T t);

        String getTagPrefix();

        /**
         * logi.
         * 
         * @param string
         *            string
         */
        void logi(String string);

        /**
         * loge.
         * 
         * @param t
         *            t
         */
        void loge(Throwable t);

        /**
         * loge.
         * 
         * @param name
         *            name
         * @param msg
         *            msg
         */
        void loge(String name, String msg);

        /**
         * loge.
         * 
         * @param name
         *            name
         * @param msg
         *            msg
         * @param t
         *            t
         */
        void loge(String name, String msg, Throwable t);

        /**
         * logw.
         * 
         * @param name
         *            name
         * @param msg
         *            msg
         */
        void logw(String name, String msg);
    }

    /**
     * Installs the implementation that all log calls are forwarded to.
     * 
     * @param imp
     *            the log implementation
     */
    public static void init(ILogWrapperImp imp) {
        // Replaces any earlier implementation, and passing null turns all logging off.
        mImp = imp;
    }

    /**
     * Outputs debug log through the installed implementation, if any.
     * 
     * @param name
     *            Tag name for the log output
     * @param msg
     *            Detail message to log
     */
    public static void d(String name, String msg) {
        // Reading mImp once into a local means the null check and the call use the same reference,
        // even if init runs on another thread in between.
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            imp.logd(name, msg);
        }
    }

    /**
     * Outputs error log through the installed implementation, if any.
     *
     * @param name
     *            Tag name for the log output
     * @param msg
     *            Detail message to log
     */
    public static void e(String name, String msg) {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            imp.loge(name, msg);
        }
    }

    /**
     * getTagPrefix.
     * 
     * @return String getTagPrefix
     */
    public static String getTagPrefix() {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            return imp.getTagPrefix();
        }
        // Returns empty rather than null, so callers can concatenate the prefix without a check.
        return "";
    }

    /**
     * Outputs information log in forms of "tag.name - t.toString()".
     * 
     * @param name
     *            Tag name for the log output
     * @param t
     *            Detail object to log, will invoke toString() method to get
     *            detail message for it.
     */
    public static <T> void i(String name, T t) {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            // The object is passed as is and turning it into text is left to the implementation,
            // so nothing is formatted when none is installed.
            imp.logi(name, t);
        }
    }

    /**
     * Outputs warning log through the installed implementation, if any.
     * 
     * @param name
     *            Tag name for the log output
     * @param msg
     *            Detail message to log
     */
    public static void w(String name, String msg) {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            imp.logw(name, msg);
        }
    }

    /**
     * loge.
     * 
     * @param name
     *            name
     * @param msg
     *            msg
     * @param t
     *            t
     */
    public static void e(String name, String msg, Throwable t) {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            imp.loge(name, msg, t);
        }
    }

    /**
     * logi.
     * 
     * @param string
     *            string
     */
    public static void i(String string) {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            imp.logi(string);
        }
    }

    /**
     * loge.
     * 
     * @param t
     *            t
     */
    public static void e(Throwable t) {
        ILogWrapperImp imp = mImp;
        if (imp != null) {
            imp.loge(t);
        }
    }
}
