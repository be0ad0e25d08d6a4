package com.tortetia.litegames;

public abstract class AbsAccountProvider {
    /**
     * Subclasses get the id from ServerUrls unless they override this.
     */
    public String getAccountId() {
        return ServerUrls.getAccountId();
    }
}
