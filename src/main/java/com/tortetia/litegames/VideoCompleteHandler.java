package com.tortetia.litegames;

/** ServiceRegistrar keeps its instance through ClassTagResolver; the code gives no event of its own. */
public class VideoCompleteHandler {
}
