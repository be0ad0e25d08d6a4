/*
 * Opens SQLCipher databases for CipherDbFactory through its opener interface. Each raw handle is
 * wrapped in a SqlCipherDatabase, so callers see only the CipherDatabase type.
 */
package com.tortetia.litegames;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

class CipherDbHelper extends SQLiteOpenHelper implements CipherDbFactory.CipherDbOpener {
    private CipherDatabase wrapDatabase(SQLiteDatabase database) {
        return new SqlCipherDatabase(database);
    }

    @Override
    public CipherDatabase openReadable(String password) {
        return wrapDatabase(getReadableDatabase(password));
    }

    @Override
    public CipherDatabase openWritable(String password) {
        return wrapDatabase(getWritableDatabase(password));
    }

    /**
     * The char[] overloads mirror the String ones, for callers holding the password as a char
     * array.
     */
    @Override
    public CipherDatabase openReadable(char[] password) {
        return wrapDatabase(getReadableDatabase(password));
    }

    @Override
    public CipherDatabase openWritable(char[] password) {
        return wrapDatabase(getWritableDatabase(password));
    }
}
