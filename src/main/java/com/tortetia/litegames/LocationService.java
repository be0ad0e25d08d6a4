/*
 * Forwards location requests to one LocationClient2 created per service and mirrors each request's
 * listener in the LocationManager2 singleton.
 */
package com.tortetia.litegames;

public class LocationService {
    private LocationClient2 locationClient;

    public LocationService(){
        locationClient = new LocationClient2();
    }

    /**
     * 请求定位数据
     * @param request 定位请求参数
     */
    public void requestLocation(LocationRequest2 request){
        // A request without a listener is only logged and never sent; otherwise getRequestDetail
        // must be non-null for the log line.
        if(request.getListener() == null){
            LocationLogger.warn("NLPProvider", "locationRequest is invalid", null);
        } else {
            LocationLogger.warn("NLPProvider", "requestLocation, LocationRequest is " + request.getRequestDetail().toString(), null);
            locationClient.requestLocation(request.getListener(), request.getCallback());
            LocationManager2.getInstance().addListener(request.getListener());
        }
    }

    /**
     * 取消定位请求
     * @param request 需要取消的定位请求
     */
    public void removeLocation(LocationRequest2 request){
        // Each half is undone under its own null check, so a request with only a callback or only
        // a listener is still partly removed.
        if(request.getCallback() != null){
            locationClient.removeLocation(request.getCallback());
        }
        if(request.getListener() != null){
            LocationManager2.getInstance().removeListener(request.getListener());
        }
    }

}
