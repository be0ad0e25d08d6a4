package com.huawei.fastapp.commons.adapter;

/**
 * database adapter holder
 */
public class DataBaseAdapterHolder {
    /**
     * Null until setAdapter runs. One adapter is shared process-wide, and the last set wins.
     */
    private static IDatabaseAdapter databaseAdapter;

    /**
     * set database adapter
     *
     * @param dataBaseAdapter database adapter
     */
    public static void setAdapter(IDatabaseAdapter dataBaseAdapter) {
        databaseAdapter = dataBaseAdapter;
    }

    /**
     * get database adapter
     *
     * @return return database adapter
     */
    public static IDatabaseAdapter getAdapter() {
        return databaseAdapter;
    }
}
