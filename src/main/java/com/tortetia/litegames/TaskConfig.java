package com.tortetia.litegames;

/**
 * Settings a TaskInfo carries for its runner; TaskInfo only stores and hands them back.
 */
public interface TaskConfig {
}
