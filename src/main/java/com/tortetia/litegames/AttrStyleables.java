/*
 * Android attribute id arrays with index constants: nameIndex, idIndex and tagIndex locate entries
 * in nameIdTagAttrs, while altNameIndex and altTagIndex locate entries in nameTagAttrs.
 */
package com.tortetia.litegames;

public final class AttrStyleables {

    public static final int nameIndex = 0;

    public static final int idIndex = 1;

    public static final int tagIndex = 2;

    public static final int altNameIndex = 0;

    public static final int altTagIndex = 1;

    public static final int[] nameIdTagAttrs = new int[]{android.R.attr.name, android.R.attr.id, android.R.attr.tag};

    public static final int[] nameTagAttrs = new int[]{android.R.attr.name, android.R.attr.tag};
}
