/*
 * Four states a load can be in: ready, not ready, done, failed.
 */
package com.tortetia.litegames

enum class LoadState {
    Ready, NotReady, Done, Failed
}
