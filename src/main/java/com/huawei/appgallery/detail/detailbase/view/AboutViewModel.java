/*
 * Activity-scoped holder for translation state read by AppAboutFragment: a translated text, an
 * auto-translate flag, and a LiveData whose posted value is a model instance. Observers read the
 * result and the flag from whatever instance is posted.
 */
package com.huawei.appgallery.detail.detailbase.view;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AboutViewModel extends ViewModel {
    private boolean autoTranslate;

    public MutableLiveData<AboutViewModel> getTranslateFlag() {
        return translateFlag;
    }

    public boolean isAutoTranslate() {
        return autoTranslate;
    }

    public void setAutoTranslate(boolean autoTranslate) {
        this.autoTranslate = autoTranslate;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    public void setTranslateResult(String translateResult) {
        this.translateResult = translateResult;
    }

    private String translateResult;
    /**
     * Emits AboutViewModel instances rather than plain values; AppAboutFragment ignores null
     * emissions.
     */
    private MutableLiveData<AboutViewModel> translateFlag = new MutableLiveData<>();
}
