package com.tortetia.litegames;

/**
 * <p>This abstract class provides basic methods to provide
 * certain log level functionality.</p>
 * <p>Subclasses write the log entries that pass the level check
 * in {@link #write(int, Thread, long, String, String, Throwable)}.</p>
 *
 */
public abstract class AbstractLogger {
    /**
     * Holds log level value.
     */
    private volatile int level = LogLevels.DEFAULT_LEVEL;

    /**
     * Use this flag to indicate that logger has ability to write
     * logs.
     */
    private volatile boolean enabled = true;

    /**
     * Holds logger name filter.
     */
    private LoggerNameFilter filter = LoggerNameFilter.DEFAULT;

    /**
     * Default constructor.
     */
    public AbstractLogger() {
        // Defaults: DEFAULT_LEVEL, enabled, and the DEFAULT name filter.
        this(LogLevels.DEFAULT_LEVEL, true, LoggerNameFilter.DEFAULT);
    }

    /**
     * Constructor to initialize common fields.
     *
     * @param level  Log level to print.
     * @param enabled Enabled flag indicates whether logger works or not.
     * @param filter Logger name filter.
     */
    public AbstractLogger(int level, boolean enabled, LoggerNameFilter filter) {
        // Goes through the public setters. A subclass overriding them is called here, before the
        // subclass's own fields are initialised.
        this.setLevel(level);
        this.setEnabled(enabled);
        this.setFilter(filter);
    }

    /**
     * Configures log level through the integer.
     *
     * @param level Log level to set.
     */
    public void setLevel(int level) {
        // Any int is accepted, with no range check.
        this.level = level;
    }


    /**
     * Checks log level allowance and asks to write log in logger specific manner.
     *
     * @param level     The level
     * @param thread    Thread which logs
     * @param timestamp The timestamp
     * @param name      The name
     * @param message   The message
     * @param thrown    The throwable
     */
    public void log(int level, Thread thread, long timestamp, String name, String message, Throwable thrown) {
        // A disabled logger drops every entry whatever its level. Otherwise
        // LogLevelMatcher.Default compares the configured level with the entry's level. Only
        // entries that pass reach write.
        if (isEnabled() && LogLevelMatcher.Default.isLoggable(this.level, level)) {
            write(level, thread, timestamp, name, message, thrown);
        }
    }

    /**
     * Writes log entry in logger specific manner.
     *
     * @param level     The level
     * @param thread    Thread which logs
     * @param timestamp The timestamp
     * @param loggerName      The loggerName
     * @param message   The message
     * @param thrown    The throwable
     */
    protected abstract void write(int level, Thread thread, long timestamp, String loggerName, String message, Throwable thrown);

    /**
     * Sets logger name filter.
     *
     * @param filter The filter
     */
    public void setFilter(LoggerNameFilter filter) {
        this.filter = filter;
    }

    /**
     * Allows to enable/disable logger.
     *
     * @param enabled Indicates whether logger writes logs.
     */
    public void setEnabled(boolean enabled) {
        // The field is volatile, so a change made on one thread is seen by log calls on others.
        this.enabled = enabled;
    }

    /**
     * Indicates whether logger writes logs.
     *
     * @return True if logger writes logs.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Gets logger name filter
     *
     * @return The filter.
     */
    public LoggerNameFilter getFilter() {
        return filter;
    }

}
