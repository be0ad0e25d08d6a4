package com.tortetia.litegames;

import android.content.Context;

/**
 * Asks whether consents can be signed for a user: who the user is, the user's age range and
 * service country, and the context through which the consent service is reached.
 */
public class AvailableCodeRequest {
    private Context context;

    private String userId;

    private int ageRange;

    private String serviceCountry;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 2 marks a child.
     */
    public int getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(int ageRange) {
        this.ageRange = ageRange;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }
}
