/*
 * Lazily created singleton preferences store named usercache; getInstance creates it under a
 * shared lock so concurrent first calls get the same instance.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;

/**
 * a cache for user data
 *
 */
public class UserCache extends SharedPreferencesWrapper2 {
    private static final byte[] LOCK = new byte[0];
    private static UserCache instance;

    private UserCache(){
        super("usercache");
    }

    public static UserCache getInstance(){
        synchronized(LOCK){
            if(instance==null){
                instance=new UserCache();
            }
            return instance;
        }
    }

}
