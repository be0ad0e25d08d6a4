package com.tortetia.litegames;

/**
 * The AsyncExecutor used when no other is given. AsyncExecutor declares nothing to implement.
 */
class DefaultAsyncExecutor extends AsyncExecutor {
}
