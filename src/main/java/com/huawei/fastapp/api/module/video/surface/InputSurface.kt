package com.huawei.fastapp.api.module.video.surface

private const val EGL_NULL_VALUE = 0
private const val EGL_RECORDABLE_ANDROID = 0x3142
private const val TAG = "InputSurface"
/**
 * Single-bit flags, so they can be OR-ed into one attribute mask.
 */
private const val EGL_WINDOW_BIT = 0x0004
private const val EGL_OPENGL_ES2_BIT = 0x0004
