package com.tortetia.litegames;

/*
 * 表示资源可以被释放。
 * */
public interface Disposable2 {
    /*
     * 资源被释放。
     * */
    void dispose();
}
