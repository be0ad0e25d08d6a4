/*
 * Lets an implementer be given an FLayoutNodeAdapter host and hand it back later.
 */
package com.tortetia.litegames;

public interface DelegateAware {

    void setDelegate(FLayoutNodeAdapter host);

    FLayoutNodeAdapter getDelegate();
}
