/*
 * One-method predicate that accepts or rejects a DownloadTaskInfo.
 */
package com.tortetia.litegames;

public interface SubtitleFilter {

    boolean accept(DownloadTaskInfo subtitleInfo);
}
