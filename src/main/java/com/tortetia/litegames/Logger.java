package com.tortetia.litegames;

public interface Logger {
    void log(int priority, String tag, String message, Throwable throwable);
}
