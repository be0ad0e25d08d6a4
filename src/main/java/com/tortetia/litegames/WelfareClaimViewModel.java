package com.tortetia.litegames;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.appgallery.welfarecenter.business.cardbean.WelfareGiftItemBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the claim-all dialog's state over a configuration change: the game, the counters, the
 * gift lists, the gifts by award id and the award ids to claim. Values start unset (null).
 */
public class WelfareClaimViewModel extends ViewModel {
    public final MutableLiveData<String> appId = new MutableLiveData<>();

    public final MutableLiveData<String> awardType = new MutableLiveData<>();

    public final MutableLiveData<String> name = new MutableLiveData<>();

    public final MutableLiveData<String> icon = new MutableLiveData<>();

    public final MutableLiveData<String> pkgName = new MutableLiveData<>();

    public final MutableLiveData<Integer> toClaimCount = new MutableLiveData<>();

    public final MutableLiveData<Integer> processedCount = new MutableLiveData<>();

    public final MutableLiveData<Integer> claimedCount = new MutableLiveData<>();

    public final MutableLiveData<Boolean> claimSucceeded = new MutableLiveData<>();

    public final MutableLiveData<List<WelfareGiftItemBean>> giftList = new MutableLiveData<>();

    public final MutableLiveData<List<WelfareGiftItemBean>> claimedGifts = new MutableLiveData<>();

    public final MutableLiveData<Map<String, WelfareGiftItemBean>> giftMap = new MutableLiveData<>();

    public final MutableLiveData<Set<String>> awardIds = new MutableLiveData<>();
}
