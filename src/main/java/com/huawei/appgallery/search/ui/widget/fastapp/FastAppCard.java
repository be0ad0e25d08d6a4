/*
 * Shows one search result row as a fast-app card. Binding starts an asynchronous card download,
 * and the download callback merges the item's JS parameters with the card's before calling
 * renderCard. renderCard builds a FastViewInstance and renders it into a fresh FastView. The
 * render, route and card-message listeners report outcomes through the holder's inherited onRender
 * callback, and a route opens the app detail page. The download callback holds the holder weakly
 * and drops results whose item no longer matches, so a holder rebound to another item does not
 * render the earlier item's card.
 */
package com.huawei.appgallery.search.ui.widget.fastapp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.search.ui.cardbean.SearchAbilityItemBean;
import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.fastengine.fastview.card.DownloadCardCallback;
import com.huawei.fastengine.fastview.card.bean.CardInfo;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.search.R;
import com.huawei.appgallery.search.SearchLog;
import com.huawei.appgallery.foundation.service.common.protocol.AppDetailActivityProtocol;
import com.huawei.appgallery.foundation.storage.FileUtil;
import com.huawei.appgallery.foundation.ui.framework.uikit.Dispatcher2;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher;
import com.tortetia.litegames.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Search result row that downloads a fast-app card and renders it into a FastView. A successful
 * render updates the row marker and tells the render callback (IOnRender).
 */
public class FastAppCard extends SearchAbilityBaseViewHolder {
    /**
     * Log tag used by every SearchLog call in this class and its nested classes.
     */
    private static final String TAG = "d";
    private Context context;
    private RelativeLayout container;
    private ImageView lastMarkerImage;
    /**
     * Host for the FastView; renderCard empties it before adding the new view.
     */
    private LinearLayout fastViewContainer;
    /**
     * Set by renderCard, then destroyed and cleared by the next renderCard or by onViewRemoved.
     */
    private FastViewInstance fastViewInstance;

    /**
     * Bound position and the span count given at bind; onRenderSuccess compares them to decide
     * whether the marker shows.
     */
    private int position;
    private int count;

    public FastAppCard(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = itemView.findViewById(R.id.item_container);
        lastMarkerImage = itemView.findViewById(R.id.item_divider);
        fastViewContainer = itemView.findViewById(R.id.content_layout);
    }

    /**
     * Records the item, position and span count, then requests the card template; nothing is drawn
     * here, since rendering happens later in FastAppDownloadCallback.onResult. If the holder is
     * bound again before the download finishes, the earlier callback discards its result because
     * the item no longer matches.
     */
    @Override
    public void onBindViewHolder(@NonNull List<SearchAbilityItemBean> allItems, int position, int spanCount) {
        itemBean = allItems.get(position);
        this.position = position;
        this.count = spanCount;

        FastSDKEngine.downloadCard(context, itemBean.getCardTemplateUrl_(), new FastAppDownloadCallback(this));
    }

    /**
     * Destroys the render instance and clears item_container's children; a later bind builds a new
     * instance.
     */
    @Override
    public void onViewRemoved() {
        if (fastViewInstance != null) {
            fastViewInstance.onDestroy();
            fastViewInstance = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onViewRecycled() {

    }

    /**
     * Destroys any previous instance first so the holder never drives two at once, then swaps in a
     * new FastView sized to the full screen width; the script comes from FastAppJsLoader and the
     * parameters from the merged string set by the download callback.
     */
    private void renderCard(CardInfo cardInfo) {
        if (fastViewInstance != null) {
            fastViewInstance.onDestroy();
            fastViewInstance = null;
        }
        FastView fastView = new FastView(context);
        fastViewContainer.removeAllViews();
        fastViewContainer.addView(fastView);

        // The message handler gets itemBean and onRender as they are at this moment, so rebinding
        // later does not change where its errors go.
        fastViewInstance = FastViewInstance.builder()
                .setContext(context)
                .setViewWidth(ScreenUtils.getScreenWidth(context))
                .setJSBundleLoader(new FastAppJsLoader(cardInfo.getOriginUrl(), cardInfo))
                .setRenderListener(new FastAppRenderListener(this))
                .registerCardMessage(new FastAppCardMessageHandler(itemBean, onRender))
                .build();
        fastView.render(fastViewInstance, cardInfo.getJsParam());
    }

    private static class FastAppJsLoader extends JSBundleLoader {

        /**
         * Each loader owns its own cached pool, so commands handed to execute run on its threads
         * rather than the caller's.
         */
        private Executor executor = Executors.newCachedThreadPool();

        private CardInfo cardInfo;

        private FastAppJsLoader(String url, @NonNull CardInfo cardInfo) {
            super(url);
            this.cardInfo = cardInfo;
        }

        // Reads the whole file as UTF-8 text; returns an empty string on failure.
        private static String readTextFile(String filePath) {
            String result = "";
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                // Copies 1024-byte chunks until read reports end of stream; the bytes are decoded
                // once at the end, so UTF-8 characters split across chunks stay intact.
                while ((n = fin.read(buffer)) > 0) {
                    baos.write(buffer, 0, n);
                }
                result = baos.toString("UTF-8");
            } catch (Exception e) {
                SearchLog.LOG.e(TAG, "getStringFromFile throw " + e.toString());
            } finally {
                // Runs on success and failure alike, so the stream is closed even when reading
                // throws.
                FileUtil.close(fin);
            }
            return result;
        }

        @Override
        public void execute(Runnable command) {
            executor.execute(command);
        }

        /**
         * Ignores the widget info and returns the text of the card's downloaded JS file; an
         * unreadable file yields an empty script.
         */
        @Override
        public String getScript(WidgetInfo widgetInfo) {
            String jsPath = cardInfo.getCardJsFile().getAbsolutePath();
            return readTextFile(jsPath);
        }

        /**
         * Describes the card to the engine, using the package name as both name and id and the
         * card's API level as the minimum platform version.
         */
        @Override
        public WidgetInfo loadWidget() {
            WidgetInfo widgetInfo = new WidgetInfo();
            widgetInfo.setName(cardInfo.getPackageName());
            widgetInfo.setId(cardInfo.getPackageName());

            FastAppInfo fastAppInfo = new FastAppInfo();
            fastAppInfo.setMinPlatformVersion(cardInfo.getApiLevel());
            fastAppInfo.setPackageName(cardInfo.getPackageName());
            widgetInfo.setFastAppInfo(fastAppInfo);

            return widgetInfo;
        }

    }

    private static class FastAppRenderListener implements RenderListener {

        private FastAppCard owner;

        private FastAppRenderListener(@NonNull FastAppCard owner) {
            this.owner = owner;
        }

        @Override
        public void onViewCreated(FastViewInstance fastViewInstance, View view) {

        }

        /**
         * Compares position with the stored span count: with count 5, position 4 gets GONE and
         * positions 0 to 3 get VISIBLE; the render callback is then told, if one is set.
         */
        @Override
        public void onRenderSuccess(FastViewInstance fastViewInstance) {
            // The last item in the list does not show the marker image.
            owner.lastMarkerImage.setVisibility(owner.position == owner.count -1 ?
                    View.GONE : View.VISIBLE);
            if (owner.onRender != null) {
                owner.onRender.success();
            }
        }

        @Override
        public void onRefreshSuccess(FastViewInstance fastViewInstance) {

        }

        /**
         * Forwards the engine's error text to the render callback tagged error_from_render; the
         * module name is not passed on.
         */
        @Override
        public void onException(FastViewInstance fastViewInstance, String module, String error) {
            if (owner.onRender != null) {
                owner.onRender.error(owner.itemBean, "error_from_render", error);
            }
        }

        /**
         * Ignores routePath: any route opens the app detail page for the bound item's detail id,
         * after recording a click exposure. Rows without an item or a detail id do nothing.
         */
        @Override
        public void onRoute(FastViewInstance fastViewInstance, String routePath) {
            String detailId = owner.itemBean == null ? "" : owner.itemBean.getDetailId_();
            if (TextUtils.isEmpty(detailId)) {
                return;
            }
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setDetailId_(detailId);
            Activity activity = ActivityUtil.findActivity(owner.context);
            // The service type comes from the activity found behind the holder's context.
            int callType = com.huawei.appmarket.framework.app.AppFrameworkUtils.getServiceType(activity);
            ExposureManager2.getInstance().addClickExposure(callType, cardBean);
            AppDetailActivityProtocol protocol = new AppDetailActivityProtocol();
            AppDetailActivityProtocol.Request request = new AppDetailActivityProtocol.Request();
            request.setUri(detailId);
            protocol.setRequest(request);
            // The detail id also serves as the request URI.
            Launcher.getInstance().launchWithContext(owner.context, new Dispatcher2("appdetail.activity", protocol));
        }

    }

    /**
     * Keeps the item and render callback captured when the card was rendered, not the holder's later
     * values.
     */
    private static class FastAppCardMessageHandler implements ICardMessage {

        private SearchAbilityItemBean cardBean;
        private IOnRender callback;

        private FastAppCardMessageHandler(SearchAbilityItemBean cardBean, IOnRender callback) {
            this.cardBean = cardBean;
            this.callback = callback;
        }

        // The card reports failures either as {"result": "fail"} or as a non-zero "code".
        @Override
        public void onCardMessage(FastViewInstance instance, String s) {
            // For example, {"result":"fail"} reports the whole JSON text, {"code":3,"msg":"x"}
            // reports "x", {"code":0} reports nothing, and an object with neither key is only
            // logged. When both keys are present, only "result" is checked.
            try {
                JSONObject object = JSON.parseObject(s);
                // A null parse result is ignored.
                if (object == null) {
                    return;
                }
                if (object.containsKey("result")) {
                    String result = object.getString("result");
                    if ("fail".equals(result) && callback != null) {
                        callback.error(cardBean, "error_from_card_message", object.toJSONString());
                    }
                } else if (object.containsKey("code")) {
                    int code = object.getIntValue("code");
                    String msg = object.getString("msg");
                    if (callback != null && code != 0) {
                        callback.error(cardBean, "error_from_card_message", msg);
                    }
                } else {
                    SearchLog.LOG.i(TAG, "on card message: " + s);
                }
            } catch (Exception e) {
                // Parse and callback errors are logged and swallowed, so a bad message never
                // reaches the engine.
                SearchLog.LOG.e(TAG, "on card message throw: " + e.toString());
            }
        }
    }

    /**
     * Holds the holder weakly so a pending download does not keep a discarded row alive, and
     * remembers the item bound when the download started.
     */
    private static class FastAppDownloadCallback implements DownloadCardCallback {

        private WeakReference<FastAppCard> holderRef;

        private SearchAbilityItemBean itemBean;

        private FastAppDownloadCallback(FastAppCard holder) {
            this.holderRef = new WeakReference<>(holder);
            // Snapshot that onResult compares by identity to detect rebinding.
            this.itemBean = holder.itemBean;
        }

        /**
         * Error code 0 counts as no error; the report names the holder's current item, not the
         * captured one.
         */
        @Override
        public void onError(int error) {
            FastAppCard holder = holderRef.get();
            if (holder == null) {
                SearchLog.LOG.i(TAG, "get WeakReference holder is null.");
                return;
            }
            if (error != 0 && holder.onRender != null) {
                holder.onRender.error(holder.itemBean, "error_from_download", null);
            }
        }

        @Override
        public void onResult(@NonNull CardInfo cardInfo) {
            FastAppCard holder = holderRef.get();
            if (holder == null) {
                SearchLog.LOG.i(TAG, "get WeakReference holder is null.");
                return;
            }
            // Identity check: if the holder was rebound to another bean during the download, this
            // result belongs to an old row and is dropped.
            if (holder.itemBean != itemBean) {
                SearchLog.LOG.i(TAG, "holder was bound to another item.");
                return;
            }
            // Merge the item's own card params with the params delivered by the card.
            JSONObject cardParamsData = holder.itemBean.getJsParamsObj();
            if (cardParamsData == null) {
                cardParamsData = new JSONObject();
            }
            // Card params are added after the item's, so on a shared key the card's value wins:
            // item {"a":1} plus card {"a":2,"b":3} gives {"a":2,"b":3}. If parsing fails with one
            // of the caught exceptions, the item's params are used alone.
            if (!TextUtils.isEmpty(cardInfo.getJsParam())) {
                try {
                    cardParamsData.putAll(JSON.parseObject(cardInfo.getJsParam()));
                } catch (UnsupportedOperationException | ClassCastException | NullPointerException | IllegalArgumentException e) {
                    SearchLog.LOG.e(TAG, "put cardParamsData throw：" + e.toString());
                }
            }
            cardInfo.setJsParam(cardParamsData.toJSONString());
            // The item's package name replaces the downloaded one; loadWidget later reads it as
            // the widget name and id.
            cardInfo.setPackageName(holder.itemBean.getAppPkgName_());
            holder.renderCard(cardInfo);
        }

    }

}
