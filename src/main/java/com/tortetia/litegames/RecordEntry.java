package com.tortetia.litegames;

/**
 * One entry of a RecordSet. RecordSet only lists entries, so an entry adds no fields of its own.
 */
public class RecordEntry {
}
