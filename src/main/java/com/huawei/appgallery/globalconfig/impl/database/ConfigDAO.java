/*
 * Reads and writes ConfigBean rows of ConfigDatabase through the inherited table. The
 * ByServiceTypeAndCountry helpers reduce to query and delete with one fixed selection.
 */
package com.huawei.appgallery.globalconfig.impl.database;

import android.content.Context;

import com.huawei.appgallery.datastorage.database.AbsDataDAO;

import java.util.List;

/**
 * database operator
 *
 */
public class ConfigDAO extends AbsDataDAO {
    public ConfigDAO(Context context) {
        super(context, ConfigDatabase.class, ConfigBean.class);
    }

    /**
     * insert configuration informations
     *
     */
    public void insert(List<ConfigBean> records) {
        // Records go in one at a time, in list order; an empty list inserts nothing.
        for (ConfigBean record : records) {
            table.insert(record);
        }
    }


    /**
     * 查询数据
     *
     * @return 返回数据
     */
    public List<ConfigBean> query(String selectionClause, String[] selectionArgs) {
        return table.query(ConfigBean.class, selectionClause, selectionArgs, null, null, null);
    }

    /**
     * delete records
     */
    public void delete(String selectionClause, String[] selectionArgs) {
        table.delete(selectionClause, selectionArgs);
    }

    public void deleteByServiceTypeAndCountry(int serviceType, String serviceCountry) {
        // Selection arguments are strings, so serviceType is converted: type 3 with country "DE"
        // gives the args {"3", "DE"}.
        delete("serviceType = ? AND serviceCountry = ?", new String[]{String.valueOf(serviceType), serviceCountry});
    }

    public List<ConfigBean> queryByServiceTypeAndCountry(int serviceType, String serviceCountry) {
        return query("serviceType = ? AND serviceCountry = ?", new String[]{String.valueOf(serviceType), serviceCountry});
    }
}
