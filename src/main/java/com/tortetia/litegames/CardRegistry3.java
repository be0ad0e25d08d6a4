/*
 * Sets up a flexible-layout ServiceRegistry for the given context. It maps card type names to card
 * classes, hands named data providers to a key-value service, and hands an image loader to the
 * listener and state services. It then registers an HTTP service. registerAll is the only entry
 * point, and its helpers run in a fixed order. The provider and image-loader steps look up
 * ServiceRegistry services and call them directly, so KeyValueCallback, ListenerHolder and
 * StateHolder must already be registered in this registry before registerAll runs.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.search.ui.cardv2.hotsearchrankcard.HotSearchRankCardV2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.imageloader.glide.GlideImageLoader;
import com.huawei.gamebox.service.store.cardv2.PetalVideoStreamItemCard;
import com.huawei.gamecenter.atomcard.card.subheadertitlecard.SubHeaderTitleCard;
import com.huawei.litegames.impl.PlayHistoryDataProvider;
import com.huawei.litegames.service.store.cardv2.GiftItemCard;
import com.huawei.litegames.service.store.cardv2.InteractiveFunItemCard;
import com.huawei.litegames.service.store.cardv2.RecommendItemCard;
import com.huawei.litegames.service.store.cardv2.StaggeredVideoStreamListCard;
import com.huawei.litegames.service.store.cardv2.horizontaliconcard.HorizontalIconCard;
import com.huawei.litegames.service.store.cardv2.floatingcard.FloatingBlankCard;
import com.huawei.litegames.service.store.cardv2.imagetextcard.ImageTextCard;
import com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard.InlineTitleThreeLineCard;
import com.huawei.litegames.service.store.cardv2.myordergame.MyOrderGameMoreCard;
import com.huawei.litegames.service.store.cardv2.networkless.NetworkLessBannerCard;
import com.huawei.litegames.service.store.cardv2.networkless.NetworkLessGameCard;
import com.huawei.litegames.service.store.cardv2.playhistorycard.PlayHistoryBlankCard;
import com.huawei.litegames.service.store.cardv2.playhistorycard.PlayHistoryItemCard;
import com.huawei.litegames.service.store.cardv2.playhistorycard.PlayHistoryMoreCard;
import com.huawei.litegames.service.store.cardv2.randomplaycard.RandomPlayCard;
import com.huawei.litegames.service.store.cardv2.stackcard.AtomicServiceStackCard;
import com.huawei.litegames.service.vote.card.VoteCard;
import com.huawei.ok3httpservice.api.Ok3HttpService;
import com.huawei.serverrequest.api.service.HttpService;

public final class CardRegistry3 {
    /**
     * The passed context only selects the registry instance. The HTTP service and the image loader
     * are built on the application context from ApplicationWrapper.
     */
    public static void registerAll(Context context) {
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance(context);
        registerSubHeaderCards(serviceRegistry);
        registerStoreCards(serviceRegistry);
        registerProviders(serviceRegistry);
        registerImageLoader(serviceRegistry);
        registerHttpService(serviceRegistry);
    }

    private static void registerSubHeaderCards(ServiceRegistry serviceRegistry) {
        serviceRegistry.registerCardType("subheadertitlecard", SubHeaderTitleCard.class);
    }

    private static void registerStoreCards(ServiceRegistry serviceRegistry) {
        // Each string is the name that layout data uses to choose a card class. These keys must
        // match the names the server or layout data sends, so renaming one breaks rendering of
        // that card type.
        serviceRegistry.registerCardType("staggeredvideo.card", StaggeredVideoStreamListCard.class);
        serviceRegistry.registerCardType("streamvideo.card", PetalVideoStreamItemCard.class);
        serviceRegistry.registerCardType("interactivefunitemcard.card", InteractiveFunItemCard.class);
        serviceRegistry.registerCardType("recommend.card", RecommendItemCard.class);
        serviceRegistry.registerCardType("vote.card", VoteCard.class);
        serviceRegistry.registerCardType("giftitem.card", GiftItemCard.class);
        serviceRegistry.registerCardType("playhistoryitemcard", PlayHistoryItemCard.class);
        serviceRegistry.registerCardType("playhistorymorecard", PlayHistoryMoreCard.class);
        serviceRegistry.registerCardType("playhistoryblankcard", PlayHistoryBlankCard.class);
        serviceRegistry.registerCardType("com.tortetia.litegames.phone.imagetextcard", ImageTextCard.class);
        serviceRegistry.registerCardType("com.tortetia.litegames.phone.horizoniconcard", HorizontalIconCard.class);
        serviceRegistry.registerCardType("com.tortetia.litegames.phone.atomicservice.stackcard", AtomicServiceStackCard.class);
        serviceRegistry.registerCardType("com.tortetia.litegames.phone.randomplaycard", RandomPlayCard.class);
        // From here on the keys come from constants declared on the card classes themselves, so
        // each key lives beside its card.
        serviceRegistry.registerCardType(InlineTitleThreeLineCard.CARD_TYPE, InlineTitleThreeLineCard.class);
        serviceRegistry.registerCardType(HotSearchRankCardV2.CARD_TYPE, HotSearchRankCardV2.class);
        serviceRegistry.registerCardType(MyOrderGameMoreCard.TYPE, MyOrderGameMoreCard.class);
        serviceRegistry.registerCardType(NetworkLessGameCard.CARD_TYPE, NetworkLessGameCard.class);
        serviceRegistry.registerCardType(NetworkLessBannerCard.TYPE, NetworkLessBannerCard.class);
        serviceRegistry.registerCardType(FloatingBlankCard.cardType, FloatingBlankCard.class);
    }

    private static void registerHttpService(ServiceRegistry serviceRegistry) {
        // Built on the application context rather than on the context passed to registerAll, so
        // the service does not hold the caller's context.
        serviceRegistry.registerService(HttpService.class, new Ok3HttpService(ApplicationWrapper.getInstance().getContext()));
    }

    private static void registerImageLoader(ServiceRegistry serviceRegistry) {
        GlideImageLoader imageLoader = new GlideImageLoader(ApplicationWrapper.getInstance().getContext());
        // One GlideImageLoader instance goes to both services, so listener-side and state-side
        // image loading share the same loader and its context.
        serviceRegistry.getService(ListenerHolder.class).setListener(imageLoader);
        serviceRegistry.getService(StateHolder.class).setState(imageLoader);
    }

    private static void registerProviders(ServiceRegistry serviceRegistry) {
        // KeyValueCallback is fetched again for each entry. The names "historyProvider" and
        // "deviceInfo" are the keys under which the layout side finds these objects.
        serviceRegistry.getService(KeyValueCallback.class).onKeyValueSet("historyProvider", new PlayHistoryDataProvider());
        serviceRegistry.getService(KeyValueCallback.class).onKeyValueSet("deviceInfo", new StackCardFunctions());
    }
}
