/*
 * Callback interface with one method for a service connecting and one for it disconnecting.
 */
package com.tortetia.litegames;

public interface ServiceConnectionListener
{
	void onServiceConnected();

	void onServiceDisconnected();
}
