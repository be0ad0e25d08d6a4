package com.tortetia.litegames;

/**
 * The package-channel service, registered as the ChannelManager module's IPkgChannel. It declares
 * nothing: no caller asks it for anything yet.
 */
public interface PkgChannelApi {
}
