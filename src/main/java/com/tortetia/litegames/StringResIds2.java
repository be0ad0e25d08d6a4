package com.tortetia.litegames;

/**
 * explain: 资源ID类
 **/
public final class StringResIds2 {
    // 第一个资源ID
    public static final int firstStringResId = 2131953385;
    // 第二个资源ID
    public static final int secondStringResId = 2131953386;
}
