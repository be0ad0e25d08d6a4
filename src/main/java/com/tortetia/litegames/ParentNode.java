package com.tortetia.litegames;

/**
 * The node that an AbstractNodeHolder's record hangs under. The holders only keep it, so it
 * declares nothing of its own.
 */
public interface ParentNode {
}
