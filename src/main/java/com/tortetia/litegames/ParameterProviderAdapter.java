/*
 * Exposes the session's current parameters through TBParameterProvider, asking the session again
 * on every call instead of caching them.
 */
package com.tortetia.litegames;

import com.huawei.hmf.orb.tbis.TBParameterProvider;

public class ParameterProviderAdapter implements TBParameterProvider {
    private final SessionHolder session;

    public ParameterProviderAdapter(SessionHolder sessionHolder) {
        this.session = sessionHolder;
    }

    @Override
    public int getParameterCount() {
        // A session without parameters reports zero.
        return this.session.getParameters() == null ? 0 : this.session.getParameters().getParameterCount();
    }

    @Override
    public String getValueByIndex(int i) {
        // Unlike the count, both lookups require the session to have parameters.
        return this.session.getParameters().getValueByIndex(i);
    }

    @Override
    public String getValueByName(String str) {
        return this.session.getParameters().getValueByName(str);
    }
}
