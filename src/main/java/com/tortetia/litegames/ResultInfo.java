package com.tortetia.litegames;

/**
 * Bean class for result data.
 */
public class ResultInfo {
    /**
     * Plain mutable bean. Unset codes read as 0 and unset strings read as null.
     */
    private int responseCode;

    private int httpStatusCode;

    private String rtnDesc;

    /**
     * safeData has a setter but no getter, so nothing outside this class can read it back.
     */
    private String safeData;

    /**
     * Obtains the http status code.
     *
     * @return http status code.
     */
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /**
     * Obtains the code return by server.
     *
     * @return Server return code.
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Obtains description of the result response
     *
     * @return result response description.
     */
    public String getRtnDesc() {
        return rtnDesc;
    }

    /**
     * Sets the http status code.
     *
     * @param code the http status code.
     */
    public void setHttpStatusCode(int code) {
        this.httpStatusCode = code;
    }

    /**
     * Sets the server result response code.
     *
     * @param code the server result response code.
     */
    public void setResponseCode(int code) {
        this.responseCode = code;
    }

    /**
     * Sets the description of the result response
     *
     * @param desc result response description
     */
    public void setRtnDesc(String desc) {
        this.rtnDesc = desc;
    }


    /**
     * Sets the result safe data.
     *
     * @param safedata result safe data
     */
    public void setSafeData(String safedata) {
        this.safeData = safedata;
    }
}
