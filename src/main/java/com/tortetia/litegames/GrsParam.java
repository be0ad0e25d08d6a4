package com.tortetia.litegames;

/**
 * Container for GRS parameters such as home country and refresh flag.
 */
public class GrsParam {

    private String homeCountry;
    private int refreshFlag;

    public GrsParam() {
        // The home country is read once here; later changes there are not seen unless
        // setHomeCountry is called.
        this.homeCountry = HomeCountryUtils.getHomeCountryCode();
        refreshFlag = 0;
    }

    /**
     * Create a new GrsParam with default values.
     */
    public static GrsParam create() {
        // Same as calling the constructor directly; each call returns a new object.
        return new GrsParam();
    }

    /**
     * @return the home country
     */
    public String getHomeCountry() {
        return homeCountry;
    }

    /**
     * @return refresh flag (0 = default)
     */
    public int getRefreshFlag() {
        return refreshFlag;
    }

    /**
     * Set the home country used for GRS requests.
     *
     * @param homeCountry the home country
     */
    public void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    /**
     * Set the refresh flag.
     *
     * @param refreshFlag numeric flag (0 = default)
     */
    public void setRefreshFlag(int refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    @Override
    public String toString() {
        // A null home country prints as 'null' inside the quotes.
        return "GrsParam{" + "homeCountry='" + homeCountry + '\'' + ", refreshFlag=" + refreshFlag + '}';
    }
}
