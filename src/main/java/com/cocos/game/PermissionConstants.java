/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.cocos.game;

public final class PermissionConstants {
}
