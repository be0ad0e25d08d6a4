/*
 * Holds the database helper it is given, along with a new IdentityScope that each instance creates
 * for itself.
 */
package com.tortetia.litegames;

public class DaoHolder {
    private final org.greenrobot.greendao.c_2 _databaseOpenHelper;
    private final IdentityScope _identityScope;

    public DaoHolder(org.greenrobot.greendao.c_2 database) {
        _databaseOpenHelper = database;
        _identityScope = new IdentityScope();
    }
}
