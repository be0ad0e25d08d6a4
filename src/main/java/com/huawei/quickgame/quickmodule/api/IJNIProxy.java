/*
 * Completion callbacks for the game engine's asynchronous APIs, one method per operation, covering
 * IAP payment, login, ads, push, AppGallery downloads, subpackage loading, recording, sharing,
 * calendar and nearby multiplayer rooms. Nearly every method takes the outcome as a string,
 * usually a JSON result or an event code, and returns nothing. The few exceptions are queries that
 * return a value directly, such as nativeGetFullFilePath and nativeIsSandBoxPath, and callbacks
 * with typed parameters, such as onCheckUserSession's boolean, onGetUserInfo's int event type and
 * the subpackage progress counters. Ad callbacks that can concern several ad units also carry the
 * ad id.
 */
package com.huawei.quickgame.quickmodule.api;

/**
 * 快游戏引擎异步接口，C++回调函数声明
 *
 */
public interface IJNIProxy {
    void onRequestConsentUpdateComplete(String result);

    void onHwPayComplete(String result);

    void onHwProductPayComplete(String result);

    void onHwGetOrderDetailComplete(String result);

    void onHwGetPurchaseInfoComplete(String result);

    void onHwGetProductDetailsComplete(String result);

    void onHwGetOAIDComplete(String result);

    void onHwGetUDIDComplete(String result);

    void onCreatePurchaseIntentComplete(String result);

    void onStartIapActivityComplete(String result);

    void onCreatePurchaseIntentWithPriceComplete(String result);

    void onObtainProductInfoComplete(String result);

    void onObtainOwnedPurchasesComplete(String result);

    void onConsumeOwnedPurchaseComplete(String result);

    void onObtainOwnedPurchaseRecordComplete(String result);

    void onGameLoginComplete(String result);

    void onGameLoginWithRealComplete(String result);

    /**
     * Unlike most callbacks, the session check reports a boolean rather than a result string.
     */
    void onCheckUserSession(boolean result);

    /**
     * The int eventType lets one callback serve several kinds of user info requests.
     */
    void onGetUserInfo(int eventType, String result);

    void onOperReportComplete(String result);

    void onServiceShareComplete(String result);

    void onIsSandboxActivatedComplete(String result);

    /**
     * Returns a value synchronously instead of reporting completion: the full path for the given
     * file name.
     */
    String nativeGetFullFilePath(String fileName);

    void onNavigateToQuickAppComplete(String result);

    void onInsertCalendarComplete(String result);

    void onCloseBannerAdComplete(String eventCode);

    void onCloseInterstitialAdComplete(String eventCode);

    void onClickInterstitialAdComplete(String eventCode);

    void onCreateRewardedVideoAdComplete(String eventCode);

    /**
     * Takes the ad id as well as the event code, so the close event can be matched to one of
     * several rewarded video ads.
     */
    void onCloseRewardedVideoAdComplete(String adID, String eventCode);

    void onHasPackageInstalledComplete(String result);

    void onAuthorize(String window, String eventType, String result);

    void onLaunchNativeAppComplete(String result);

    void onShowFloatWindowComplete(String result);

    void onHideFloatWindowComplete(String result);

    void onReportComplete(String eventType);

    void onEventComplete(String eventType);

    void onPushOnComplete(String eventType);

    void onPushSubscribeComplete(String eventType);

    void onPushUnsubscribeComplete(String eventType);

    void onQuerySubscribeSettingComplete(String result);

    void onRequestSubscribeMessageComplete(String result);

    void onGetAGSignComplete(String eventType);

    void onLoadedInterstitialAdComplete(String eventCode);

    /**
     * Error callbacks for interstitial, rewarded video and banner ads all carry the ad id of the
     * failing unit.
     */
    void onErrorInterstitialAdComplete(String adId, String eventCode);

    void onLoadedRewardedVideoAdComplete(String result);

    void onErrorRewardedVideoAdComplete(String adId, String eventCode);

    void onErrorBannerAdComplete(String adID, String result);

    /**
     * Progress is reported as raw byte counts plus a separate progress value, keyed by the
     * subpackage's package name.
     */
    void onLoadSubpackageProgressUpdate(String packageName, long totalBytes, long loadedBytes, long progress);

    /**
     * Final subpackage load outcome: the package name, an event type and the result string.
     */
    void onLoadSubpackageComplete(String packageName, String eventType, String result);

    void onSavePlayerInfoComplete(String result);

    void onSavePlayerInfoResult(String result);

    void onSubmitPlayerEventResult(String result);

    void onGetPlayerId(String result);

    void onGetPlayerExtraInfoResult(String result);

    void onGetCachePlayerIdResult(String result);

    void onHasInstalledComplete(String result);

    void onAgdConnectResult(String result);

    void onAgdDisconnectResult(String result);

    void onAgdReserveAppResult(String result);

    void onAgdDownloadAppResult(String result);

    /**
     * The AGD install and unregister callbacks name the affected package, so results for different
     * packages can be told apart.
     */
    void onAgdInstallCallbackResult(String packageName, String result);

    void onLoadedBannerAdComplete(String result);

    void onAgdStartInstallResult(String result);

    void onAgdUnregisterCallbackResult(String packageName, String result);

    void onGetLocation(String eventType);

    void onGetDensityDpiComplete(String densityDpi);

    // Native广告相关的回调方法声明
    /**
     * 创建原生广告
     */
    void onCreateNativeAdComplete(String eventCode);

    /**
     * 原生广告加载成功
     * @param adID 广告位id
     */
    void onLoadedNativeAdComplete(String adID, String eventCode);

    /**
     * 原生广告加载失败
     * @param adID 广告位id
     */
    void onErrorNativeAdComplete(String adID, String eventCode);

    /**
     * 下载进度
     * @param adID 广告位id
     */
    void onDownloadProgressNativeAdComplete(String adID, String eventCode);

    /**
     * 广告状态
     * @param adID 广告位id
     */
    void onStatusChangedNativeAdComplete(String adID, String eventCode);

    // Native广告回调声明结束

    void setGameOnShowOptions(String options);

    void onStartRecordResult(String result);

    void onStopRecordResult(String result);

    void onSystemShareComplete(String result);

    void onIsEnvReadyComplete(String result);

    void onInstallComplete(String result);

    void onGetSupportedAbisComplete(String result);

    void onGetSignatureDigestsComplete(String result);

    void onGetInstalledPackageInfoComplete(String result);

    /**
     * Synchronous boolean query on whether a path lies in the sandbox.
     */
    boolean nativeIsSandBoxPath(String path);

    // Download button of a native ad: the result and the ad unit id.
    void showDownloadButtonNativeAdComplete(String result, String adUnitId);

    void hideDownloadButtonNativeAdComplete(String result, String adUnitId);

    // Nearby play callbacks, each with its result JSON.
    void onInitNearByComplete(String result);

    void onErrorComplete(String result);

    void onCreateRoomComplete(String result);

    void onNearbyRoomNotifyComplete(String result);

    void onGetRoomComplete(String result);

    void onUpdateRoomComplete(String result);

    void onUpdateRoomNotifyComplete(String result);

    void onJoinRoomNotifyComplete(String result);

    /**
     * Join, leave, update and dismiss each have both a Complete callback and a Notify callback.
     */
    void onJoinRoomComplete(String result);

    void onLeaveRoomComplete(String result);

    void onLeaveRoomNotifyComplete(String result);

    void onUpdatePlayerComplete(String result);

    void onUpdatePlayerNotifyComplete(String result);

    void onDismissRoomNotifyComplete(String result);

    void onConnectionChangedComplete(String result);

    void onSendToMasterComplete(String result);

    void onSendToPlayerComplete(String result);

    void onReceiveFromPlayerComplete(String result);

    void onReceiveFromMasterComplete(String result);

    void onDestroyNearByComplete(String result);

    void onCreateNearByPlayingComplete(String result);
}
