/*
 * Fetches one page of video-stream data from the server, caches it, and later opens a video-stream
 * activity whose list puts a tapped horizontal-slide video first. resolveVideoStreamTabId first
 * picks the tab id from the startup response. requestVideoStreamData2 sends a single request, and
 * VideoStreamCallback caches the request and response only when the layout checks pass.
 * startVideoStreamActivity2 copies the cached response, puts the tapped item at the front and
 * removes entries with the same appId. It then parses the copy on a background task, and
 * launchVideoStreamActivity publishes the result and starts the activity. restorePlayPosition then
 * seeks once to the saved position; all of this state lives in volatile fields of one lazy
 * singleton.
 */
package com.huawei.litegames.service.horizonslidevideo

import com.huawei.hmf.tasks.Tasks
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.Gson
import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2
import com.huawei.appgallery.pageframe.framework.PageDataProcessor
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
import com.tortetia.litegames.BasePlayer
import com.huawei.appmarket.framework.app.StoreApplication
import com.huawei.flexiblelayout.data.DataSource2
import com.huawei.flexiblelayout.parser.FLDataStream
import com.huawei.gamebox.service.store.bean.HorizontalSlideVideoItemCardBean
import com.tortetia.litegames.AppLogger2
import com.huawei.appgallery.foundation.ui.framework.fragment.v2.bean.LayoutDataBean
import com.tortetia.litegames.R
import com.huawei.hmf.tasks.OnSuccessListener
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import com.huawei.appgallery.foundation.store.ServerAgent

/**
 * 短视频流数据加载类
 */
class VideoStreamDataInteractHelper private constructor(){


    // 缓存解析好的视频流响应数据
    @Volatile
    var parsedResponse: DetailResponse<*>? = null


    // 保存一份原始的视频流请求数据及响应数据用于做后期修改，减少原始数据获取的次数
    @Volatile
    private var originRequest: DetailRequest? = null
    /**
     * Non-null together with originRequest only after a response has passed the layout checks in
     * VideoStreamCallback; while both are set, no new request is sent.
     */
    @Volatile
    var originResponse: DetailResponse<*>? = null


    // 支持视频流的tabId
    @Volatile
    var videoStreamTabId: String? = null


    // 当前视频播放id，通过比较 videoId 来对是否要设然后视频流中的视频播放进度生效使用,
    @Volatile
    var videoId: String? = null
    /**
     * Set together with parsedResponse just before the activity starts; it holds a Gson copy of
     * originRequest, not the cached object itself.
     */
    @Volatile
    var parsedRequest: DetailRequest? = null


    // 视频播放的时间
    @Volatile
    private var videoPlayedPosition: Long? = null


    // 是否正在请求视频流数据的标识
    @Volatile
    private var dataRequesting = false


    // 是否还需要再进行视频播放时间设置，在横滑小视频播放开始前设置为true，在视频流播放时第一次进行修改播放进度后设置为false
    @Volatile
    private var seekPending = true


    /**
     * 添加新的自定义视频流数据到正常视频流数据中，并通过回调传递出来
     */
    @Synchronized
    private fun addVideoItemToDataList(
        itemVideoCardBean: HorizontalSlideVideoItemCardBean?, callback: ((Boolean, DetailResponse<*>?) -> Unit)?
    ) {
        // Synchronized, so two launches cannot assemble lists at the same moment. The callback
        // runs on the calling thread before this method returns: with (true, response) on success,
        // otherwise with (false, null).
        AppLogger2.logInfo(TAG, "addHorizonSlideVideoDataToVideoStreamDataList() -> start...")
        // Start time used only for the elapsed-time figure in the success log.
        val beginTime = System.currentTimeMillis()
        try {
            // 通过转换拷贝一个OriginVideoStreamResponse对象
            val gson = Gson()
            // Runs on the cached response itself, before the copy is made.
            originResponse?.setIgnore(null)
            // The Gson round trip builds a new DetailResponse, so setOriginalData below changes
            // only the copy and leaves originResponse reusable for later launches.
            @Suppress("UNCHECKED_CAST")
            val detailResponse = gson.fromJson(gson.toJson(originResponse), DetailResponse::class.java) as DetailResponse<*>?
            if (null != detailResponse && null != detailResponse.getOriginalData()) {
                // 数据层次等同于：DetailResponse -> layout(List<unionLayout>) -> unionLayout -> 一个layoutData(List<layoutData>) -> 一个layoutData -> 一个dataList(List<dataList>) -> 真正的数据
                // 通过娶得 detailResponse.getOriginalData()可以获取到其中JSON中的"layout"，
                // 再通过获取"layout"中的"layoutData"，
                // 再通过获取"layoutData"中的""dataList"就可以获取到真正的数据了
                val jsonReader = LayoutDataBean(detailResponse.getOriginalData())
                // 获取到原始的JSON对象
                val layoutObject = jsonReader.getJson()
                // 获取到layoutData数字
                val layoutDataArray = jsonReader.getLayoutData()
                // 获取到dataList数组
                var dataListArray: JSONArray? = null
                // Only the first layoutData entry is read; if it or its dataList is missing, the
                // new list holds just the added item.
                if (null != layoutDataArray) {
                    // 获取到第一个layoutData
                    val layoutDataJsonObject = layoutDataArray.optJSONObject(0)
                    if (null != layoutDataJsonObject) {
                        dataListArray = layoutDataJsonObject.optJSONArray("dataList")
                    }
                }
                // 生成一个新的视频流的dataList数组并在首部添加生成的视频内容
                val newDataListArray = JSONArray()
                val addItem: JSONObject = buildVideoItemJson(itemVideoCardBean)
                // Index 0 of an empty array, so the tapped video is always the first entry of the
                // new list.
                newDataListArray.put(0, addItem)
                // Example: the original list is [A(app1), B(app2), null, C(app1)] and the tapped
                // video belongs to app1; the new list becomes [X, B], because matching appIds and
                // null entries are both dropped.
                if (null != dataListArray) { // 直接逐个判断对比appId是否相等，相等不加，不相等则加入到末尾
                    var i = 0
                    val len = dataListArray.length()
                    while (i < len) {
                        if (!isSameAppId2(dataListArray.optJSONObject(i), itemVideoCardBean)) {
                            newDataListArray.put(dataListArray.optJSONObject(i))
                        }
                        i++
                    }
                }
                // 修改JSON文件，修改其中的"dataList"内容
                if (null != layoutDataArray) {
                    // The first layoutData object is fetched again and its dataList is replaced in
                    // place, so the other layoutData entries stay as they were.
                    val layoutDataJsonObject = layoutDataArray.optJSONObject(0)
                    if (null != layoutDataJsonObject) {
                        // putOpt ignores null values, but newDataListArray is never null, so the
                        // key is always overwritten here.
                        layoutDataJsonObject.putOpt("dataList", newDataListArray)
                    }
                }
                // 修改JSON文件，修改其中的"layoutData"内容
                layoutObject.putOpt("layoutData", layoutDataArray)
                // 设置detailResponse的originalData数据
                detailResponse.setOriginalData(layoutObject.toString())
                AppLogger2.logInfo(TAG, "addHorizonSlideVideoDataToVideoStreamDataList() -> end with success... (assembly time consumed = "
                        + (System.currentTimeMillis() - beginTime) + "ms)")
                // Success is reported only after originalData on the copy has been replaced with
                // the edited JSON text.
                callback?.invoke(true, detailResponse)
                return
            }
        } catch (exception: Exception) {
            // Any JSON or Gson failure falls through to the failure callback below.
            AppLogger2.logWarning(TAG, "addHorizonSlideVideoDataToVideoStreamDataList() -> end with fail... response data meet Exception")
        }
        AppLogger2.logInfo(TAG, "addHorizonSlideVideoDataToVideoStreamDataList() -> end with fail...")
        callback?.invoke(false, null)
    }


    /**
     * 根据传递过来的视频流的信息组合出一个符合要求的JSON放回出去
     */
    private fun buildVideoItemJson(itemVideoCardBean: HorizontalSlideVideoItemCardBean?): JSONObject {
        // putOpt skips null values, so when the bean or one of its getters yields null, that key
        // is simply absent from the item.
        val addItem = JSONObject()
        addItem.putOpt("layoutID", itemVideoCardBean?.getLayoutID())
        addItem.putOpt("layoutName", itemVideoCardBean?.getLayoutName())
        addItem.putOpt("sevenDaysOpenCount", itemVideoCardBean?.getSevenDaysOpenCount())
        addItem.putOpt("fastAppIcon", itemVideoCardBean?.getFastAppIcon_())
        addItem.putOpt("sha256", itemVideoCardBean?.getSha256_())
        // 视频信息
        val videoInfo = JSONObject()
        videoInfo.putOpt("logId", itemVideoCardBean?.getLogId_())
        // Always the literal string "null", not a JSON null.
        videoInfo.putOpt("resolution", "null")
        videoInfo.putOpt("verticalVideoPosterUrl", itemVideoCardBean?.getVideoPosterUrl_())
        // The same poster URL fills both the vertical and the horizontal poster fields.
        videoInfo.putOpt("horizontalVideoPosterUrl", itemVideoCardBean?.getVideoPosterUrl_())
        videoInfo.putOpt("videoId", itemVideoCardBean?.getVideoId_())
        videoInfo.putOpt("videoTag", itemVideoCardBean?.getVideoTag_())
        videoInfo.putOpt("videoUrl", itemVideoCardBean?.getVideoUrl_())
        addItem.putOpt("videoInfo", videoInfo)
        addItem.putOpt("icon", itemVideoCardBean?.getIcon_())
        addItem.putOpt("memo", itemVideoCardBean?.getMemo_())
        addItem.putOpt("detailId", itemVideoCardBean?.getDetailId_())
        addItem.putOpt("editorDesc", itemVideoCardBean?.getEditorDescribe())
        addItem.putOpt("tagName", itemVideoCardBean?.getTagName_())
        addItem.putOpt("versionCode", itemVideoCardBean?.getVersionCode_())
        // Always an empty tags array.
        addItem.putOpt("tags", JSONArray())
        val commentInfo = JSONObject()
        // Comment count is always 0; the rating fields come from the bean.
        commentInfo.putOpt("commentCount", 0)
        commentInfo.putOpt("rateCount", itemVideoCardBean?.getRateCount())
        commentInfo.putOpt("score", itemVideoCardBean?.getScore_())
        commentInfo.putOpt("stars", itemVideoCardBean?.getStars_())
        addItem.putOpt("commentInfo", commentInfo)
        addItem.putOpt("ctype", itemVideoCardBean?.getCtype_())
        addItem.putOpt("downurl", itemVideoCardBean?.getDownurl_())
        val adaptInfo = JSONObject()
        adaptInfo.putOpt("btnDisable", itemVideoCardBean?.getBtnDisable_())
        adaptInfo.putOpt("nonAdaptDesc", itemVideoCardBean?.getNonAdaptDesc_())
        adaptInfo.putOpt("nonAdaptIcon", itemVideoCardBean?.getNonAdaptIcon_())
        adaptInfo.putOpt("nonAdaptType", itemVideoCardBean?.getNonAdaptType_())
        addItem.putOpt("adaptInfo", adaptInfo)
        addItem.putOpt("appId", itemVideoCardBean?.getAppid_())
        addItem.putOpt("name", itemVideoCardBean?.getName_())
        // shareUrl is filled from the bean's portal URL.
        addItem.putOpt("shareUrl", itemVideoCardBean?.getPortalUrl())
        addItem.putOpt("packageName", itemVideoCardBean?.getPackage_())
        addItem.putOpt("independentSubName", itemVideoCardBean?.getIndependentSubName())
        return addItem
    }


    /**
     * 判断原始视频流中的条目与横滑小视频是否为同一应用，条目为null时也返回true
     */
    private fun isSameAppId2(jsonObject: JSONObject?, itemVideoCardBean: HorizontalSlideVideoItemCardBean?): Boolean {
        // A null entry counts as a match, so the caller drops it from the new list.
        if (null == jsonObject) {
            AppLogger2.logError(TAG, "isSameAppId(), jsonObject == null")
            return true
        }
        // optString returns "" when appId is missing. A null bean appId never equals "", so such
        // an entry is kept.
        val appId2 = jsonObject.optString("appId")
        if (TextUtils.equals(itemVideoCardBean?.getAppid_(), appId2)) {
            AppLogger2.logInfo(TAG, "isSameAppId(), appId: $appId2")
            return true
        }
        return false
    }


    /**
     * 启动视频流页面
     */
    private fun launchVideoStreamActivity(
        realDetailResponse: DetailResponse<*>?, dataStream: FLDataStream?, request: DetailRequest, context: Context, options: Bundle?
    ) {
        AppLogger2.logInfo(TAG, "onParseResponseFinished")
        // Attaches the parsed data stream to the response under this tag, so the stream travels
        // with the object stored in parsedResponse.
        realDetailResponse?.setTag("page_data_stream_tag", dataStream)
        // Both fields are written before startActivity, so they are already in place when the
        // activity is created.
        parsedResponse = realDetailResponse
        parsedRequest = request
        val intent = Intent(context, SlideVideoCardLoadVideoStreamActivity::class.java)
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is Activity) {
            // 在任何非 Activity 类型的 Context 中启动一个 Activity 时，必须为 Intent 设置 FLAG_ACTIVITY_NEW_TASK 标志。这是为了支持近期列表这样的功能，它会用到一个独立的历史记录栈来保留用户启动的 Activity。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // Only ActivityNotFoundException is caught here; any other exception goes out to the
            // caller, which is the task success listener.
            context.startActivity(intent, options)
        } catch (exception: ActivityNotFoundException) {
            AppLogger2.logWarning(TAG, "onParseResponseFinished() startVideoStreamActivity throw error, exception = " + exception.message)
        }
    }


    /**
     * 置空原始的视频流请求数据及响应数据
     */
    fun clearOriginData() {
        // After clearing, the next requestVideoStreamData2 call fetches again, and
        // startVideoStreamActivity2 takes its request branch instead of launching.
        originRequest = null
        originResponse = null
    }


    /**
     * 修改视频流中视频播放的时间进度
     * @param mediaPlayer           播放器
     * @param currentItemVideoCardBean  当前视频流条目中的视频信息
     */
    fun restorePlayPosition(mediaPlayer: BasePlayer?, currentItemVideoCardBean: HorizontalSlideVideoItemCardBean?) {
        // seekPending is set back to true on each successful launch in startVideoStreamActivity2.
        // The first player whose videoId matches uses it up, so scrolling back to the same video
        // does not seek again.
        if (seekPending && TextUtils.equals(currentItemVideoCardBean?.getVideoId_(), videoId)) { // 只对横滑小视频对应的视频生效，且只生效一次
            AppLogger2.logInfo(TAG, "makeVideoPlayStartInCurrentPosition() -> currentVideoPlayedPosition = $videoPlayedPosition")
            mediaPlayer?.seekTo(videoPlayedPosition!!)
            seekPending = false
        }
    }


    /**
     * 请求视频流数据，并且只会请求一次，请求完成后将响应缓存到一个私有对象中，以供后续使用
     */
    fun requestVideoStreamData2() {
        AppLogger2.logInfo(TAG, "requestVideoStreamData() -> start...")
        // Requires resolveVideoStreamTabId to have found a tab first; otherwise nothing is sent.
        if (videoStreamTabId.isNullOrEmpty()) {
            AppLogger2.logError(TAG, "requestVideoStreamData() -> videoStreamTabId == null or empty")
            return
        }
        // dataRequesting is cleared at the start of VideoStreamCallback.notifyResult, so a new
        // request is possible once any result arrives.
        if (dataRequesting) { // 防止重复请求
            AppLogger2.logInfo(TAG, "requestVideoStreamData() -> isDataRequesting = true")
            return
        }
        // Both fields are set only in the success branch of the callback, so having both means a
        // checked response is already cached.
        if (null != originRequest && null != originResponse) { // 仅发送成功才会保存有数据，所以只要有数据一定是执行成功的
            AppLogger2.logInfo(TAG, "requestVideoStreamData() -> originRequest != null && originResponse != null")
            return
        }
        val request = DetailRequest.newInstance(videoStreamTabId, 54, 1)
        request.setDataFilterSwitch_(FilterDataLayout.getCacheFilterString())
        request.setCacheID(request.getCacheID())
        // The callback holds only a weak reference to this helper; the result arrives later in
        // notifyResult.
        ServerAgent.invokeServer(request, VideoStreamCallback(WeakReference(this)))
        dataRequesting = true
    }


    // 数据请求回调类
    class VideoStreamCallback(helperWR: WeakReference<VideoStreamDataInteractHelper>?) : IServerCallBack {

        // 外部 VideoStreamDataInteractHelper 的对象的弱引用，用于避免内存泄漏
        private var helperRef: WeakReference<VideoStreamDataInteractHelper>? = helperWR

        override fun notifyResult(requestBean: RequestBean?, responseBean: ResponseBean?) {
            AppLogger2.logInfo(TAG, "notifyResult() -> start")
            // Cleared before any check, so a failed or rejected response still allows a retry.
            helperRef?.get()?.dataRequesting = false
            // Both the transport response code and the server return code must be 0; otherwise
            // only the codes are logged.
            if (null != responseBean && responseBean.responseCode == 0 && responseBean.rtnCode_ == 0) {
                // 是横滑小视频的视频流请求且请求成功时才会做一次判断服务器返回的数据是否能被正常解析
                if (requestBean is DetailRequest && responseBean is DetailResponse<*>) {
                    // 通过获取"layout"中的"layoutData"，再通过获取"layoutData"中的"dataList"就可以获取到真正的数据了
                    try {
                        // Checks that the response's original data has a non-empty layout and a
                        // non-empty layoutData before anything is cached.
                        val jsonReader = LayoutDataBean(responseBean.originalData)
                        val layoutDataArray = jsonReader.getLayout()
                        if (null == layoutDataArray || layoutDataArray.length() == 0) {
                            AppLogger2.logError(TAG, "notifyResult() layout is null or size is 0.")
                            // The return skips caching, so originRequest and originResponse stay
                            // null and the next call sends a new request.
                            return
                        }
                        val layoutDataArray2 = jsonReader.getLayoutData()
                        if (null == layoutDataArray2 || layoutDataArray2.length() == 0) {
                            AppLogger2.logError(TAG, "notifyResult() layoutData is null or size is 0.")
                            return
                        }
                        AppLogger2.logInfo(TAG, "layoutList = ${layoutDataArray.length()}, layoutDataList = ${layoutDataArray2.length()}")
                        // Cached only after both checks pass; if the helper has already been
                        // collected, these writes do nothing.
                        helperRef?.get()?.originRequest = requestBean
                        helperRef?.get()?.originResponse = responseBean
                    } catch (exception: Exception) {
                        // A parse exception also leaves the cache empty.
                        AppLogger2.logWarning(TAG, "notifyResult() Exception.")
                    }
                } else {
                    AppLogger2.logError(TAG, "notifyResult() requestBean or responseBean type error.")
                }
                // Returns after a successful code check even if the data was rejected, so the code
                // error log below is only for failed requests.
                return
            }
            AppLogger2.logError(TAG, "responseCode: ${responseBean?.responseCode}, rtnCode: ${responseBean?.rtnCode_}")
        }

        override fun prePostResult(requestBean: RequestBean?, responseBean: ResponseBean?) {
            AppLogger2.logInfo(TAG, "prePostResult...")
        }
    }


    /**
     * 启动专门用来展示不同视频的视频，其中视频流数据为缓存的视频流+自定义的视频
     * @param context           context对象
     * @param itemVideoCardBean 横滑的视频中的视频信息
     * @param options           转场动画
     */
    fun startVideoStreamActivity2(
        context: Context?, itemVideoCardBean: HorizontalSlideVideoItemCardBean?, videoPlayedPosition: Long?, options: Bundle?
    ) {
        // Either launches from the cached data, or starts a fetch and returns without launching.
        AppLogger2.logInfo(TAG, "start videoStreamActivity()...")
        if (null == context) {
            AppLogger2.logError(TAG, "startVideoStreamActivity() -> context == null")
            return
        }
        // Cache present: the list is assembled synchronously and parsed in the background.
        if (null != originRequest && null != originResponse) {
            addVideoItemToDataList(itemVideoCardBean) { addVideoItemResult: Boolean, realDetailResponse: DetailResponse<*>? ->
                AppLogger2.logInfo(TAG, "videoPlayedPosition = $videoPlayedPosition")
                if (!addVideoItemResult) {
                    AppLogger2.logError(TAG, "startVideoStreamActivity() -> addHorizonSlideVideoDataToVideoStreamDataList fail")
                    return@addVideoItemToDataList
                }
                if (null == realDetailResponse) {
                    AppLogger2.logError(TAG, "startVideoStreamActivity() realDetailResponse is null.")
                    return@addVideoItemToDataList
                }
                // Seek state is recorded only after assembly succeeded, so a failed launch keeps
                // the previous videoId and position.
                this@VideoStreamDataInteractHelper.videoId = itemVideoCardBean?.getVideoId_()
                this@VideoStreamDataInteractHelper.videoPlayedPosition = videoPlayedPosition
                // Re-arms restorePlayPosition for this launch.
                seekPending = true
                // 通过转换拷贝一份原始的视频流请求
                val gson = Gson()
                // A separate Gson copy of the request goes to the parser and to parsedRequest, so
                // the cached originRequest is not shared with the activity.
                val request = gson.fromJson(gson.toJson(originRequest), DetailRequest::class.java)
                // Parsing runs off the calling thread through Tasks.callInBackground.
                val task = Tasks.callInBackground {
                    parseVideoStreamData(context, realDetailResponse, request)
                }
                // The activity starts only when parsing succeeds; failure and cancellation are
                // just logged.
                task.addOnSuccessListener(OnSuccessListener { dataStream: FLDataStream ->
                    launchVideoStreamActivity(realDetailResponse, dataStream, request, context, options)
                }).addOnFailureListener { exception: Exception ->
                    AppLogger2.logError(TAG, "parse response failure")
                }.addOnCanceledListener { AppLogger2.logError(TAG, "parse response cancel") }
            }
            return
        }
        // No cache: the activity is not opened here, and fetched data does not launch it later
        // either; the user has to trigger the launch again.
        AppLogger2.logError(TAG, "startVideoStreamActivity() -> request == " + (null == originRequest) + ", response == " + (null == originResponse))
        if (dataRequesting) {
            // A fetch is already in flight, so a poor-network toast is shown; the call below then
            // returns early because dataRequesting is true.
            Toast.makeText(context, R.string.minigame_network_poor, Toast.LENGTH_SHORT).show()
        }
        requestVideoStreamData2()
    }




    /**
     * 解析TabInfo列表中的数据，找到contentType=16的子卡创建的tab，假定其有且仅有一个
     */
    fun resolveVideoStreamTabId(res: StartupResponse?) {
        AppLogger2.logInfo(TAG, "setVideoStreamTabId() -> start")
        res?.let {
            if (null != res.tabInfo_) {
                // The first tab whose contentType is "16" wins. If no tab matches,
                // videoStreamTabId keeps its previous value.
                for (i in it.tabInfo_!!.withIndex()) {
                    if (TextUtils.equals(i.value?.contentType, "16")) {
                        AppLogger2.logInfo(TAG, "setVideoStreamTabId() -> it is video stream tabInfo = " + it.tabInfo_!![i.index]?.tabId_)
                        videoStreamTabId = i.value?.tabId_
                        return
                    }
                }
            }
        }
    }


    companion object {

        const val TAG = "VideoStreamDataInteractHelper"

        /**
         * The constructor is private, so this synchronized lazy value is the only instance, and
         * all shared state lives in it.
         */
        val lazyInstance: VideoStreamDataInteractHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoStreamDataInteractHelper() }

        /**
         * Called on a background task. It builds a new processor, card provider and DataSource2 on
         * each call, with the application context for the processor and the caller's context for
         * the provider.
         */
        private fun parseVideoStreamData(context : Context, response : DetailResponse<*>?, request : DetailRequest) : FLDataStream {
            val dataProcessor = PageDataProcessor(StoreApplication.getInstance().applicationContext)
            val cardProvider = CardDataProviderV2(context)
            cardProvider.setFlexibleData(DataSource2())
            // A null response hands null data to parseResponse; the card URI comes from the copied
            // request.
            return dataProcessor.parseResponse(cardProvider, response?.originalData, request.getUri_())
        }



    }

}
