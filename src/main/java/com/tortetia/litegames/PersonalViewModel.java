/*
 * Delivers card refresh data through one MutableLiveData per card, held in a static map keyed by
 * the id that CardUtils.stripQueryFromDetailId derives from the card. observeCard creates the
 * entry on demand and binds an observer. refreshLiveData, or notifyCard for a visibility-only
 * change, pushes a CardRefreshInfo into that entry. Map access is synchronized on the map itself.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.usercenter.personal.PersonalLog;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.CardRefreshInfo;

import java.util.HashMap;

public class PersonalViewModel extends ViewModel {
    private static final HashMap<String, MutableLiveData<CardRefreshInfo>> liveDataMap = new HashMap();
    /**
     * The single shared instance is built with the private constructor, not through a
     * ViewModelProvider, so no owner's ViewModelStore ever clears it.
     */
    private static final PersonalViewModel INSTANCE = new PersonalViewModel();

    private PersonalViewModel() {
    }

    public static PersonalViewModel getInstance() {
        return INSTANCE;
    }

    public void refreshLiveData(BaseCardBean baseCardBean, CardRefreshInfo cardRefreshInfo) {
        String stripQueryFromDetailId = CardUtils.stripQueryFromDetailId(baseCardBean);
        // A non-null visibility also goes to TipsManager, whether or not any card has registered.
        if (cardRefreshInfo.getVisible() != null) {
            TipsManager.onPersonalRedDotChanged(baseCardBean, cardRefreshInfo);
        }
        MutableLiveData<CardRefreshInfo> liveData;
        synchronized (liveDataMap) {
            liveData = liveDataMap.get(stripQueryFromDetailId);
        }
        // Without a registered entry, the update is logged and dropped, not kept for later
        // observers.
        if (liveData == null) {
            PersonalLog.LOG.i("PersonalViewModel", "live data is not registered," + " bean:" + stripQueryFromDetailId + ", reddot:" + cardRefreshInfo.getVisible() + ", number:" + cardRefreshInfo.getIndex() + ", message:" + cardRefreshInfo.getTitle() + ", progressbar:" + cardRefreshInfo.getExpanded() + ", visiblility:" + cardRefreshInfo.getSelected());
            return;
        }
        PersonalLog.LOG.i("PersonalViewModel", "refresh live data," + " bean:" + stripQueryFromDetailId + ", reddot:" + cardRefreshInfo.getVisible() + ", number:" + cardRefreshInfo.getIndex() + ", message:" + cardRefreshInfo.getTitle() + ", visible:" + cardRefreshInfo.getSelected() + ", progressbar:" + cardRefreshInfo.getExpanded());
        // setValue is allowed only on the main thread. Other threads use postValue, and several
        // posts made before delivery keep only the latest value.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            liveData.setValue(cardRefreshInfo);
        } else {
            liveData.postValue(cardRefreshInfo);
        }
    }

    /**
     * Builds a bean carrying only the detail id and an info carrying only visibility, so observers
     * see the other fields unset.
     */
    public void notifyCard(String detailId, Boolean isVisible) {
        BaseCardBean baseCardBean = new BaseCardBean();
        baseCardBean.setDetailId_(detailId);
        CardRefreshInfo cardRefreshInfo = new CardRefreshInfo();
        cardRefreshInfo.setVisible(isVisible);
        refreshLiveData(baseCardBean, cardRefreshInfo);
    }

    public void observeCard(LifecycleOwner owner, CardBean cardBean, Observer<? extends CardRefreshInfo> observer) {
        String detailId = CardUtils.stripQueryFromDetailId(cardBean);
        HashMap<String, MutableLiveData<CardRefreshInfo>> liveDataByCard = liveDataMap;
        MutableLiveData<CardRefreshInfo> liveData;
        synchronized (liveDataByCard) {
            liveData = liveDataByCard.get(detailId);
            if (liveData == null) {
                liveData = new MutableLiveData<>();
                liveDataByCard.put(detailId, liveData);
            }
        }
        // Removing this owner's earlier observers first keeps a card that is bound again from
        // receiving each update twice.
        liveData.removeObservers(owner);
        liveData.observe(owner, (Observer) observer);
    }
}
