package com.tortetia.litegames;

/**
 * Parameters of an UpdateCheckApi.preload call.
 */
public class LoadParam {
}
