package com.tortetia.litegames;

/**
 * Buffer a RecordSet makes when it is created; RecordSet only keeps it.
 */
public class RecordBuffer {
}
