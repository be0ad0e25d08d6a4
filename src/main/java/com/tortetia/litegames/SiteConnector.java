/*
 * Declares a site-connection contract: connect and isAvailable take a GrsParam, alongside site id
 * lookup, listener registration and session-state queries.
 */
package com.tortetia.litegames;

public interface SiteConnector {
    void connect(GrsParam grsParam, SiteCallback callback);
    
    boolean isAvailable(GrsParam grsParam);
    
    int getSiteId();
    
    int resolveSiteId(String grsParams);
    
    void setListener(SiteStateListener listener);
    void removeListener(SiteCallback callback);
    boolean isLoggedIn();
    boolean isOpen();
    String getSessionToken();
}
