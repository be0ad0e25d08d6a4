/*
 * Holds one process-wide list of my-app card beans that callers replace as a whole and read back.
 */
package com.tortetia.litegames;

import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * MyAppListRepository
 */
public class MyAppListRepository
{
    private static MyAppListRepository instance;

    private final List<MyAppListCardBean> cardBeans = new ArrayList<>();

    public static synchronized MyAppListRepository getInstance()
    {
        if (instance == null)
            instance = new MyAppListRepository();
        return instance;
    }

    public void clear()
    {
        cardBeans.clear();
    }

    public List<MyAppListCardBean> getCardBeans()
    {
        // Returns the backing list itself, so callers see later updates, and any edits they make
        // change the stored list.
        return cardBeans;
    }

    public void updateCardBeans(List<MyAppListCardBean> newCardBeanList)
    {
        // The list is cleared first, so null or empty input leaves the repository empty rather
        // than keeping old beans.
        clear();
        if (ListUtils.isEmpty(newCardBeanList)) {
            Logger4.info("MyAppListRepository", "newCardBeanList is Empty");
            return;
        }
        Logger4.info("MyAppListRepository", "newCardBeanList size \uff1a" + newCardBeanList.size());
        cardBeans.addAll(newCardBeanList);
    }
}
