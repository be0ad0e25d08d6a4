package com.tortetia.litegames;

import android.util.Log;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogConfig;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.log.LogLevel;

/**
 * 基于 Android Logcat 的日志打印器。
 *
 * @see FileLoggerBase
 */
public class AndroidLogPrinter2 extends FileLoggerBase {

    /**
     * 构造一个 AndroidLogPrinter2 实例。
     */
    public AndroidLogPrinter2() {
        super(null, 1048576L);
    }

    /**
     * 输出日志到 Android Logcat。
     *
     * <p>
     * VERBOSE (2) 至 ERROR (6) 级别分别调用 Log.v()/d()/i()/w()/e() 输出到 Logcat。
     *
     * @param tag 日志标签
     * @param level 日志级别
     * @param message 日志消息内容
     */
    private void logToLogcat(String tag, LogLevel level, String message) {
        // 检查级别是否允许输出
        if (!shouldLogLevel(level)) {
            return;
        }

        // 构建带包名前缀的 TAG
        String packageName = GepSdkInitializer.tag;
        // The tag is built as prefix, dot, tag; for example prefix "p" and tag "Net" give "p.Net".
        String fullTag = packageName + "." + tag;

        // 获取级别代码
        int levelCode = level.value();
        String formattedMessage = message;

        switch (levelCode) {
            case 2: // VERBOSE 级别
                Log.v(fullTag, formattedMessage);
                break;
            case 3: // DEBUG 级别
                Log.d(fullTag, formattedMessage);
                break;
            case 4: // INFO 级别
                Log.i(fullTag, formattedMessage);
                break;
            case 5: // WARN 级别
                Log.w(fullTag, formattedMessage);
                break;
            case 6: // ERROR 级别
                Log.e(fullTag, formattedMessage);
                break;
            default:
                formattedMessage = "[" + level.toString() + "] " + message;
                break;
        }
    }

    /**
     * 判断是否应该输出指定级别的日志。
     *
     * <p>
     * 级别处理规则：
     * <ul>
     *   <li><b>WARN 和 ERROR</b>：由 {@link LogConfig#isHwlogwE()} 控制</li>
     *   <li><b>INFO</b>：仅在 {@link LogConfig#isHWFLOW()} 或 {@link #isEnabled()} 返回 true 时输出</li>
     *   <li><b>DEBUG</b>：仅在 {@link LogConfig#isHWDBG()} 或 {@link #isEnabled()} 返回 true 时输出</li>
     *   <li><b>其他级别</b>：不输出</li>
     * </ul>
     *
     * @param level 要检查的日志级别
     * @return true 表示应该输出，false 表示不应该输出
     */
    private boolean shouldLogLevel(LogLevel level) {
        // WARN and ERROR ignore isEnabled(). INFO and DEBUG pass if either their own switch or
        // this printer's flag is on.
        int levelValue = level.value();

        switch (levelValue) {
            case 5:
            case 6:
                // WARN 和 ERROR 根据开关决定是否输出
                return LogConfig.isHwlogwE();
            case 4:
                // INFO 根据开关决定是否输出
                return LogConfig.isHWFLOW() || isEnabled();
            case 3:
                // DEBUG 根据开关决定是否输出
                return LogConfig.isHWDBG() || isEnabled();
            default:
                // 其他级别不输出
                return false;
        }
    }

    /**
     * 打印日志记录。
     *
     * <p>
     * 处理流程：
     * <ol>
     *   <li>提取日志消息</li>
     *   <li>调用 {@link #logToLogcat(String, LogLevel, String)} 输出到 Logcat</li>
     *   <li>构建带前缀的完整消息</li>
     *   <li>调用 {@link #writeIfLoggable(String, LogLevel, String)} 继续处理</li>
     * </ol>
     *
     * <p>
     * 捕获 OutOfMemoryError 并静默忽略。
     *
     * @param logRecord 要打印的日志记录，包含标签、级别、消息等信息
     */
    @Override
    public void println(LogRecord logRecord) {
        // An OutOfMemoryError from building either message is swallowed; other throwables still
        // propagate to the caller.
        try {
            // 获取日志消息
            String message = logRecord.getMessageText();

            // 输出到 Android Logcat
            logToLogcat(logRecord.getTag(), LogLevel.get(logRecord.getLevel()), message);

            // The record prefix is added only for writeIfLoggable; the Logcat path gets the bare
            // message.
            String fullMessage = logRecord.getHeader() + message;
            writeIfLoggable(logRecord.getTag(), LogLevel.get(logRecord.getLevel()), fullMessage);
        } catch (OutOfMemoryError e) {
            // 静默忽略异常，不影响应用运行
        }
    }

    /**
     * 判断指定级别的日志是否允许输出。
     *
     * <p>
     * 委托给父类的 {@link #isLoggable(String, LogLevel)} 方法进行判断。
     *
     * @param tag 日志标签
     * @param level 日志级别
     * @return true 表示允许输出，false 表示不允许输出
     */
    @Override
    public boolean isLevelAllowed(String tag, LogLevel level) {
        // Uses the parent's isLoggable unchanged, so both checks always agree.
        return isLoggable(tag, level);
    }
}
