package com.huawei.appgallery.foundation.ui.framework.fragment.listener;

import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.foundation.ui.framework.cardkit.CardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.listener.LoadingControler;

/**
 * Receives the card data provider, the response and the loading controller from the hosting
 * framework.
 */
public interface IAppListFragmentListener {

    void setProvider(CardDataProvider provider);

    void setResponse(TaskFragment.ResultPair response);

    void setLoadingControl(LoadingControler loadingControler);
}
