/*
 * Implements the exposure API. It installs or removes a card exposure service in the registry,
 * holds the reporter delegate that the handler reads, and wires a RecyclerView's attach events and
 * its lifecycle to an ExposureHelper. startExposureService creates a new service with one handler,
 * and stopExposureService unregisters that handler and overwrites the registry entry with null.
 * The handler field guards the pair, so a repeated start or stop does nothing. The reporter is
 * static, so every instance shares it and it stays set after a stop.
 */
package com.huawei.exposuresupport.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.exposuresupport.api.IExposureDelegate;
import com.huawei.exposuresupport.api.IExposureSupport;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.adapter.ViewHolderAttachStateOwner;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.impl.ExposureHelper;
import com.huawei.flexiblelayout.services.exposure.impl.ViewVisibilityOwner;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

@ApiDefine(uri = IExposureSupport.class)
@Singleton
public class ExposureSupportImpl implements IExposureSupport {

    /**
     * CardExposureHandlerImpl reads this on every event. While it is null, no show times are
     * recorded and no reports are sent.
     */
    private static IExposureDelegate mReporter;

    /**
     * Non-null exactly between a start and the next stop, so it serves as the started flag.
     */
    private CardExposureService.CardExposureHandler mExposureHandler = null;

    static IExposureDelegate getReporter() {
        return mReporter;
    }

    @Override
    public void monitor(@NonNull RecyclerView recyclerView, @NonNull LifecycleOwner lifecycleOwner) {
        // An adapter that is not a ViewHolderAttachStateOwner is left unmonitored, with no error.
        if (recyclerView.getAdapter() instanceof ViewHolderAttachStateOwner) {
            monitor(recyclerView, (ViewHolderAttachStateOwner)recyclerView.getAdapter(),
                    lifecycleOwner);
        }
    }

    @Override
    public void setReporter(IExposureDelegate reporter) {
        ExposureSupportImpl.mReporter = reporter;
    }

    @Override
    public void stopExposureService(@NonNull Context context) {
        if (mExposureHandler == null) {
            return;
        }
        CardExposureService cardExposureService = ServiceRegistry.getInstance(context).getService(CardExposureService.class);
        if (cardExposureService != null) {
            cardExposureService.unregisterVisibilityHandler(mExposureHandler);
            // After the handler is removed, the registry entry for CardExposureService is
            // overwritten with null.
            ServiceRegistry.getInstance(context).registerService(CardExposureService.class, null);
        }
        mExposureHandler = null;
    }

    @Override
    public void startExposureService(@NonNull Context context) {
        if (mExposureHandler != null) {
            return;
        }
        mExposureHandler = new CardExposureHandlerImpl();
        CardExposureService cardExposureService = new CardExposureServiceImpl();
        ServiceRegistry.getInstance(context).registerService(CardExposureService.class, cardExposureService);
        cardExposureService.registerVisibilityHandler(mExposureHandler);
    }

    @Override
    public void monitor(@NonNull RecyclerView recyclerView, @NonNull ViewHolderAttachStateOwner viewHolderAttachStateOwner,
                        @NonNull LifecycleOwner lifecycleOwner) {
        // Each call creates a new helper and a new visibility owner, so monitoring the same
        // RecyclerView twice adds two attach-state listeners.
        ViewVisibilityOwner viewVisibilityOwner = new ViewVisibilityOwnerImpl(lifecycleOwner.getLifecycle());
        ExposureHelper exposureHelper = new ExposureHelper<>(recyclerView);
        exposureHelper.setup();
        viewVisibilityOwner.setVisibilityObserver(exposureHelper);
        viewHolderAttachStateOwner.addViewHolderAttachStateListener(exposureHelper);
    }

}
