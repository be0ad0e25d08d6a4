/*
 * Defines a one-method Binder interface that carries a result back across processes as an event
 * name, a return code and a JSON string. Stub is the receiving side: it unpacks transaction 1 and
 * calls its own onResult. Proxy is the sending side: it packs the same three values in the same
 * order and waits for the reply. asInterface picks the local object when the binder lives in this
 * process and a Proxy otherwise, and Default is a no-op implementation.
 */
package com.tortetia.litegames.icp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInternalProcessCallback extends IInterface {
  String DESCRIPTOR = "com.tortetia.litegames.icp.IInternalProcessCallback";

  void onResult(String eventName, int returnCode, String resultJson) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IInternalProcessCallback {
    static final int TRANSACTION_onResult = 1;
    
    public Stub() {
      attachInterface(this, "com.tortetia.litegames.icp.IInternalProcessCallback");
    }
    
    public static IInternalProcessCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      // A binder from this process returns the object itself, so calls skip parceling.
      IInterface local = binder.queryLocalInterface("com.tortetia.litegames.icp.IInternalProcessCallback");
      if (local != null && local instanceof IInternalProcessCallback)
        return (IInternalProcessCallback)local; 
      return new Proxy(binder);
    }
    
    public static IInternalProcessCallback getDefaultImpl() {
      return Proxy.defaultImpl;
    }
    
    /**
     * Only the first non-null impl is kept; passing null returns false, and a call after one is
     * set throws.
     */
    public static boolean setDefaultImpl(IInternalProcessCallback impl) {
      if (Proxy.defaultImpl == null) {
        if (impl != null) {
          Proxy.defaultImpl = impl;
          return true;
        } 
      } else {
        throw new IllegalStateException("setDefaultImpl() called twice");
      } 
      return false;
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // For this code the stub only writes its descriptor; code 1 is onResult, and any other code
      // goes to Binder's default handling.
      if (code != 1598968902) {
        if (code != 1)
          return super.onTransact(code, data, reply, flags); 
        // Rejects a parcel whose interface token does not match, then reads the fields in the
        // order Proxy.onResult writes them.
        data.enforceInterface("com.tortetia.litegames.icp.IInternalProcessCallback");
        onResult(data.readString(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      } 
      reply.writeString("com.tortetia.litegames.icp.IInternalProcessCallback");
      return true;
    }
    
    private static class Proxy implements IInternalProcessCallback {
      public static IInternalProcessCallback defaultImpl;
      
      private IBinder remote;
      
      Proxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public void onResult(String eventName, int returnCode, String resultJson) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.tortetia.litegames.icp.IInternalProcessCallback");
          data.writeString(eventName);
          data.writeInt(returnCode);
          data.writeString(resultJson);
          // Flags 0 makes this a blocking two-way call. If the remote does not handle code 1 and a
          // default impl is set, the call runs on that impl locally instead.
          boolean handled = this.remote.transact(1, data, reply, 0);
          if (!handled && IInternalProcessCallback.Stub.getDefaultImpl() != null) {
            IInternalProcessCallback.Stub.getDefaultImpl().onResult(eventName, returnCode, resultJson);
            return;
          } 
          // Rethrows an exception that the remote side wrote into the reply.
          reply.readException();
        } finally {
          // Both parcels go back to the pool on every path, including the early return and
          // exceptions.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }

  class Default implements IInternalProcessCallback {
    @Override
    public IBinder asBinder() {
      // No binder backs this no-op implementation.
      return null;
    }

    @Override
    public void onResult(String eventName, int returnCode, String resultJson) throws RemoteException {}
  }
}
