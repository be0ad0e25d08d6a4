/*
 * Contract for an object that stores and returns one ImageLoader2.
 */
package com.tortetia.litegames;

public interface StateHolder {
    void setState(ImageLoader2 imageLoader2);
    ImageLoader2 getState();
}
