/*
 * Process-wide hub that pushes per-item state changes (red dot, number, message, progress bar,
 * visibility) to grid-card items. Items register an observer under Utils.getShortID of their card
 * bean; refreshItem derives the same key and delivers the event to that LiveData. The static map
 * is guarded by synchronizing on itself; entries are created on first registration and never
 * removed here. A refresh for a key nobody registered is logged and dropped, though its red-dot
 * change still reaches TipsManager.
 */
package com.huawei.appgallery.usercenter.personal;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.usercenter.personal.api.BaseGridCardItemEvent;
import com.huawei.appgallery.usercenter.personal.base.control.TipsManager;
import com.huawei.appmarket.service.usercenter.personal.util.Utils;

import java.util.HashMap;

public class PersonalViewModel extends ViewModel {
    private static final String TAG = "PersonalViewModel";

    /**
     * One LiveData per item key, shared by every owner that observes that item; the map only
     * grows.
     */
    private static final HashMap<String, MutableLiveData<BaseGridCardItemEvent>> LIVE_DATA_MAP = new HashMap<>();

    /**
     * Held as a static singleton and built directly, not obtained from a ViewModelProvider, so it
     * outlives any single screen.
     */
    private static final PersonalViewModel INSTANCE = new PersonalViewModel();

    private PersonalViewModel() {
    }

    public static PersonalViewModel getInstance() {
        return INSTANCE;
    }

    /**
     * Convenience form: the bean carries only the detail ID and the event only the red-dot flag,
     * leaving message, visibility and progress bar null and number 0.
     */
    public void refreshItem(String detailId, Boolean showRedDot) {
        BaseCardBean baseCardBean = new BaseCardBean();
        baseCardBean.setDetailId_(detailId);
        BaseGridCardItemEvent gridItemEvent = new BaseGridCardItemEvent();
        gridItemEvent.setShowRedDot(showRedDot);
        refreshItem(baseCardBean, gridItemEvent);
    }

    public void registerLiveDataObserver(LifecycleOwner lifecycleOwner, CardBean cardBean,
                                         Observer<? extends BaseGridCardItemEvent> observer) {
        // Key must match what refreshItem computes from its bean, or events never reach this
        // observer.
        String detailID = Utils.getShortID(cardBean);
        MutableLiveData<BaseGridCardItemEvent> liveData;
        // Lookup and insert happen under one lock so two threads cannot create separate LiveData
        // for the same key.
        synchronized (LIVE_DATA_MAP) {
            liveData = LIVE_DATA_MAP.get(detailID);
            if (liveData == null) {
                liveData = new MutableLiveData<>();
                LIVE_DATA_MAP.put(detailID, liveData);
            }
        }
        // Clearing this owner's earlier observers first means re-binding an item with the same
        // owner leaves one observer, not a growing pile.
        liveData.removeObservers(lifecycleOwner);
        liveData.observe(lifecycleOwner, (Observer<? super BaseGridCardItemEvent>) observer);
    }

    public void refreshItem(BaseCardBean baseCardBean, BaseGridCardItemEvent gridItemEvent) {
        String detailID = Utils.getShortID(baseCardBean);
        // A null red-dot flag means "no change", so TipsManager is consulted only when the flag is
        // explicitly true or false.
        if (gridItemEvent.getShowRedDot() != null) {
            TipsManager.updateItemRedDot(baseCardBean, gridItemEvent);
        }
        MutableLiveData<BaseGridCardItemEvent> liveData;
        synchronized (LIVE_DATA_MAP) {
            liveData = LIVE_DATA_MAP.get(detailID);
        }
        // Events for unregistered items are not queued; a later registration will not see this
        // one.
        if (liveData == null) {
            PersonalLog.LOG.i(TAG, "live data is not registered, bean:" + detailID + ", reddot:"
                    + gridItemEvent.getShowRedDot() + ", number:" + gridItemEvent.getNumber() + ", message:"
                    + gridItemEvent.getMessage() + ", progressbar:" + gridItemEvent.getShowProgressBar()
                    + ", visiblility:" + gridItemEvent.getVisible());
            return;
        }

        PersonalLog.LOG.i(TAG,
                "refresh live data, bean:" + detailID + ", reddot:" + gridItemEvent.getShowRedDot() + ", number:"
                        + gridItemEvent.getNumber() + ", message:" + gridItemEvent.getMessage() + ", visible:"
                        + gridItemEvent.getVisible() + ", progressbar:" + gridItemEvent.getShowProgressBar());

        // setValue delivers at once and may only be called on the main thread; postValue hands off
        // to the main thread, and if several posts arrive before dispatch only the last is
        // delivered.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            liveData.setValue(gridItemEvent);
        } else {
            liveData.postValue(gridItemEvent);
        }
    }
}
