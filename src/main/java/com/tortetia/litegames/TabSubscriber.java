/*
 * Applies a stored tab index once the cards involved in a tabs card have all reported ready.
 * bindTabs stores the tabs card and two FLCells and records the subclass's two tab ids, and it
 * must run before subscribe. subscribe starts a chain that goes item cell ready, then subclass
 * content ready, then content cell ready, then subclass item ready, and finally applyTabIndex.
 * unsubscribe drops both ids from the event bus and resets them to zero, which lets bindTabs run
 * again.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.page.tabs.TabsCard;

public abstract class TabSubscriber {

    public static interface OnConnectedListener
    {
        public void onConnected();
    }
    TabsCard tabsCallback;
    protected abstract int getItemTabId();
    protected abstract int getContentTabId();
    protected abstract void runWhenItemReady(OnConnectedListener l);
    protected abstract void runWhenContentReady(OnConnectedListener l);
    protected abstract void applyTabIndex(int tabIndex);

    /**
     * The two ids stay zero until bindTabs records them, and zero is read as unbound.
     */
    private int tabIndex,tabItemId=0,tabContentId=0;
    /**
     * Looked up once when the instance is built; while it is null, bindTabs refuses to bind and
     * unsubscribe does nothing.
     */
    final EventBus eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventBus.class, "mq");

    TabSubscriber() {
    }

    private void applyCurrentIndex(){
        applyTabIndex(tabIndex);
    }
    /**
     * This only stores the value. It takes effect when the ready chain reaches applyCurrentIndex,
     * so changes made before that point are the ones applied.
     */
    public void setTabIndex(int tabIndex){
        this.tabIndex=tabIndex;
    }
    /**
     * First link: once the item cell is ready, wait for the subclass to report that the content is
     * ready.
     */
    private void onItemSubscribed(FLCell holder){
        runWhenContentReady(() -> onContentSubscribed());
    }

    /**
     * Second link: the final step also waits until the content cell itself is ready.
     */
    private void onContentSubscribed(){

        this.contentReadyCallback.addOnReadyListener((holder) -> onItemReady(holder));
    }
    /**
     * Last link: after the subclass reports item readiness, applies whatever tabIndex holds at
     * that moment.
     */
    private void onItemReady(FLCell holder){
        runWhenItemReady(() -> {
                applyCurrentIndex();
            });
    }
    FLCell itemReadyCallback,contentReadyCallback;
    /**
     * Binds only when both ids are zero and the event bus exists. A second bind without an
     * unsubscribe in between is logged and ignored, so the earlier cells stay in place.
     */
    public void bindTabs(@NonNull TabsCard tabs, @NonNull FLCell onItemReady, @NonNull FLCell onContentReady) {
        if (tabItemId == 0 && tabContentId == 0 && eventQueue != null) {
            this.tabsCallback = tabs;
            this.itemReadyCallback = onItemReady;
            this.contentReadyCallback = onContentReady;
            tabItemId = this.getItemTabId();
            tabContentId = this.getContentTabId();
        } else {
            Logger4.warn("TabsEvents", "subscribe, mSubscriberTabItemId = " + this.tabItemId + ", mSubscriberTabContentId = " + this.tabContentId + ", mEventQueue = " + this.eventQueue);
        }
    }
    /**
     * Needs bindTabs to have run first, since it dereferences the stored item cell.
     */
    public void subscribe() {
                this.itemReadyCallback.addOnReadyListener((holder) ->
                        onItemSubscribed(holder));

    }
    public void unsubscribe() {
        // Runs only when both ids are non-zero. Zeroing them afterwards is what lets a later
        // bindTabs succeed.
        if (this.tabItemId != 0 && this.tabContentId != 0 && this.eventQueue != null) {
            this.eventQueue.unsubscribe(this.tabItemId);
            this.tabItemId = 0;
            this.eventQueue.unsubscribe(this.tabContentId);
            this.tabContentId = 0;
        }

    }

}
