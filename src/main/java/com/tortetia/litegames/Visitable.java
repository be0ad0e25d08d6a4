package com.tortetia.litegames;

/**
 * What a Visitor visits.
 */
public interface Visitable {
}
