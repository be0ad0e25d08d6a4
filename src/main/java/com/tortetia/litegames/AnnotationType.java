package com.tortetia.litegames;

/**
 * The annotation a module method was registered by: a JS method, or a component property, which
 * always runs on the UI thread.
 */
public enum AnnotationType {
    JSMETHOD,
    QACOMPONENTPROP
}
