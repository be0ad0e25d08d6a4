/*
 * Holds one shared broadcaster, created on the first getInstance call, that passes each
 * BroadcastEvent to every listener in the inherited string-keyed listener map.
 */
package com.tortetia.litegames;

import java.util.Map;

public class CallbackBroadcaster extends ListenerRegistry<CallbackBroadcaster.BroadcastListener> {
    private static CallbackBroadcaster instance;

    public static abstract interface BroadcastListener
    {
        public abstract void onBroadcast(BroadcastEvent event);
    }
    public static CallbackBroadcaster getInstance(){
        if(instance==null){
            instance=new CallbackBroadcaster();
        }
        return instance;
    }
    public void dispatchEvent(BroadcastEvent event){
        // A null or empty map means nothing is dispatched; otherwise listeners run one after
        // another on the caller's thread, in the map's iteration order.
        if(this.listeners!=null&&this.listeners.size()>0){
            for(Map.Entry<String,BroadcastListener> listener:this.listeners.entrySet()){
                listener.getValue().onBroadcast(event);
            }
        }
    }

}
