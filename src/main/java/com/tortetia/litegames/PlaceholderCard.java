/*
 * Adds nothing to DownloadTaskHolder; it only introduces a separate subtype.
 */
package com.tortetia.litegames;

public class PlaceholderCard extends DownloadTaskHolder {
}
