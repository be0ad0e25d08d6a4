package com.tortetia.litegames;

/**
 * Hands the page uri that a welfare card reads from its bean back to the node that created it.
 */
public interface PageUriListener {
    void onPageUri(String pageUri);
}
