/*
 * Callback that receives topic messages carrying a payload and a subscribe ID.
 */
package com.tortetia.litegames;

import android.os.RemoteException;

public interface Subscriber {
  void call(Message message) throws RemoteException;
  
  public static class Message {
    public String topic;
    
    public Object payload;
    
    public int subscribeId;
    
    /**
     * Returns null both for a null payload and for one not assignable to tClass, so a null result
     * cannot tell the two apart.
     */
    public <T> T getPayload(Class<T> tClass) {
      if (this.payload == null)
        return null; 
      return tClass.isAssignableFrom(this.payload.getClass()) ? (T)this.payload : null;
    }
  }
}
