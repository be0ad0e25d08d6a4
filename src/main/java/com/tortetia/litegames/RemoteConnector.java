/*
 * Opens a connection to a remote service for a request, returning its handle.
 */
package com.tortetia.litegames;

import com.huawei.hmf.orb.exception.ConnectRemoteException;

public abstract interface RemoteConnector
{
  public abstract ServiceHandle connect(RemoteRequest request)
    throws ConnectRemoteException;
}
