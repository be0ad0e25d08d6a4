/*
 * Loads quick-card definitions by URI and keeps parsed `QuickCardBean`s in the shared `Caches`
 * bean store, so later reads reuse them. On a cache miss it fetches the card from
 * `CardRepository`, parses its JSON content and caches it only when parsing succeeds. Each read is
 * reported as a preload event with start and end times and a result code: 0 for success, 7 for a
 * missing card, 8 for a parse failure. `loadWithWarmUp` additionally inflates the card once on the
 * main thread into a throwaway view.
 */
package com.huawei.quickcard.framework;

import android.content.Context;

import com.huawei.quickcard.QuickCardView;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.bi.CardReportBean;
import com.huawei.quickcard.bi.CardReportManager;
import com.huawei.quickcard.cardmanager.CardRepository;
import com.huawei.quickcard.cardmanager.bean.CardBean;
import com.huawei.quickcard.framework.bean.QuickCardBean;
import com.huawei.quickcard.framework.cache.Caches;
import com.huawei.quickcard.framework.inflater.QuickCardInflater;
import com.huawei.quickcard.cardmanager.report.ThreadUtils;

/**
 * CardLoader
 */
public class CardLoader {
    private final Context context;

    public CardLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the card is missing or fails to parse. Such a URI stays uncached, so a
     * later call fetches it again.
     */
    private QuickCardBean readCardBean(String uri) {
        CardReportBean cardReportBean = new CardReportBean();
        cardReportBean.setStartTime(System.currentTimeMillis());
        cardReportBean.setQuickCardUri(uri);
        QuickCardBean cardBean;
        // A cache hit skips the repository and the parser but is still reported below as a success
        // with code 0.
        if (!Caches.get().beans().has(uri)) {
            CardRepository cardRepository = new CardRepository.Builder(context).build();
            CardBean data = cardRepository.getCard(uri, true);
            if (data == null) {
                cardReportBean.setEndTime(System.currentTimeMillis());
                reportToBi(cardReportBean, 7, "local card not exist");
                return null;
            }
            String content = data.getContent();
            cardBean = new QuickCardBean();
            CardJsonParser cardParser = new CardJsonParser();
            cardParser.setCtx(context);
            boolean isSuccess = cardParser.parse(content, cardBean);
            if (!isSuccess) {
                cardReportBean.setEndTime(System.currentTimeMillis());
                reportToBi(cardReportBean, 8, "JSON parse fail");
                return null;
            }
            Caches.get().beans().put(uri, cardBean);
        } else {
            cardBean = Caches.get().beans().get(uri);
        }
        cardReportBean.setEndTime(System.currentTimeMillis());
        reportToBi(cardReportBean, 0, "success");
        return cardBean;
    }

    private void reportToBi(CardReportBean cardReportBean, int errorCode, String errorMsg) {
        cardReportBean.setErrorCode(errorCode);
        cardReportBean.setErrorMsg(errorMsg);
        CardReportManager.reportPreload(context, cardReportBean);
    }

    /**
     * Builds a throwaway `QuickCardView` and context so the card goes through a full inflation
     * once. Any `Throwable` is logged and swallowed, so a warm-up failure never reaches the
     * caller.
     */
    private void warmUp(QuickCardBean cardBean) {
        try {
            QuickCardView cardView = new QuickCardView(context);
            QuickCardContext quickCardContext = new QuickCardContext(cardView);
            QuickCardInflater cardInflater = new QuickCardInflater(quickCardContext);
            cardInflater.inflate(cardBean);
        } catch (Throwable t) {
            CardLogUtils.w("warm up card exception", t);
        }
    }

    /**
     * A null URI returns false without touching the cache. This only checks whether the bean is
     * cached, not whether it holds a card.
     */
    public boolean hasLoaded(String uri) {
        return uri != null && Caches.get().beans().has(uri);
    }

    /**
     * Succeeds only if the bean was read or cached and its card is non-null. A parsed bean whose
     * `getCard()` is null still gets cached and reported as a success.
     */
    public boolean load(String uri) {
        QuickCardBean cardBean = readCardBean(uri);
        return cardBean != null && cardBean.getCard() != null;
    }

    /**
     * Both the read and the inflation run later on the main thread, so `true` is returned before
     * either is done, whatever their outcome.
     */
    public boolean loadWithWarmUp(String uri) {
        ThreadUtils.INST.executeInMainThread(() -> warmUp(readCardBean(uri)));
        return true;
    }
}
