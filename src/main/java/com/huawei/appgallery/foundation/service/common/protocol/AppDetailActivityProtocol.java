/*
 * Carries the parameters for opening an app detail screen as an outer protocol object that holds
 * one nested Request. The Request is a plain bag of values read and written through getters and
 * setters. A caller builds a Request from nothing, from a URI, or from a URI plus a trace id, then
 * fills optional values with setters. It passes the Request in through the one-argument
 * constructor or setRequest, and the receiving side reads it back with getRequest. No method
 * checks or transforms a value, so nulls and defaults pass straight through.
 */
package com.huawei.appgallery.foundation.service.common.protocol;

import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;

public class AppDetailActivityProtocol implements Protocol
{
    /**
     * Null after the no-argument constructor until setRequest runs, so getRequest can return null.
     */
    private Request request;

    public AppDetailActivityProtocol()
    {
    }

    /**
     * Stores the given request as is, including null.
     */
    public AppDetailActivityProtocol(Request request)
    {
        this.request = request;
    }

    public Request getRequest()
    {
        return request;
    }

    public void setRequest(Request request)
    {
        this.request = request;
    }

    /**
     * Every field starts at its Java default (null, 0 or false) except hasTitle, which starts at
     * true. Values written by a setter are returned unchanged by the matching getter.
     */
    public static class Request implements Protocol.Request
    {
        private String channelNo;

        private String uri;

        private String title;

        private String icon;

        private String gifIcon;

        private String name;

        private String dpRandomId;

        /**
         * Starts at true, so hasTitle() reports true unless this field is changed.
         */
        private boolean hasTitle = true;

        private int pinned;

        private String accessId;

        private String pkgName;

        private String initParam;

        private String stayTimeKey;

        private String eventKey;

        private String eventValue;

        private String downloadParams;

        private String referrerParam;

        private String directory;

        private String nodatatext;

        private int currentFragmentItem;

        private String traceId;

        /**
         * The explicit false equals the Java default. It is read through an is-prefixed getter, as
         * isThird and isNotificationJump are.
         */
        private boolean isFromUpdate = false;

        private String mode;

        private boolean isThird = false;

        private String operation;

        private String resumeUUID;

        private int detailStyle;

        private String downloadTypeUUID;

        private boolean isFromReserveNotify;

        private String reservePackage;

        private String extraParam;

        private boolean isNotificationJump;

        public Request()
        {
        }

        /**
         * Sets only uri, so traceId stays null and every other field keeps its default.
         */
        public Request(final String uri)
        {
            this.uri = uri;
        }

        /**
         * Sets uri and traceId together. The remaining fields keep their defaults, for example
         * hasTitle stays true and pinned stays 0.
         */
        public Request(final String uri, final String traceId)
        {
            this.uri = uri;
            this.traceId = traceId;
        }

        /**
         * Named without a get or is prefix, unlike the other accessors in this class.
         */
        public boolean hasTitle()
        {
            return hasTitle;
        }

        public boolean isNotificationJump()
        {
            return this.isNotificationJump;
        }

        public boolean isThird()
        {
            return isThird;
        }

        /**
         * Like every setter here, this only assigns the value: a later call overwrites an earlier
         * one, and null is stored as given.
         */
        public void setChannelNo(String channelNo)
        {
            this.channelNo = channelNo;
        }

        public void setCurrentFragmentItem(int currentFragmentItem)
        {
            this.currentFragmentItem = currentFragmentItem;
        }

        public void setDetailStyle(int detailStyle)
        {
            this.detailStyle = detailStyle;
        }

        public void setDirectory(String directory)
        {
            this.directory = directory;
        }

        public void setEventKey(String eventKey)
        {
            this.eventKey = eventKey;
        }

        public void setEventValue(String eventValue)
        {
            this.eventValue = eventValue;
        }

        public void setGifIcon(String gifIcon)
        {
            this.gifIcon = gifIcon;
        }

        public void setIcon(String icon)
        {
            this.icon = icon;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setPinned(int pinned)
        {
            this.pinned = pinned;
        }

        public void setPkgName(String pkgName)
        {
            this.pkgName = pkgName;
        }

        public void setStayTimeKey(String stayTimeKey)
        {
            this.stayTimeKey = stayTimeKey;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        /**
         * Overwrites any uri that was passed to a constructor.
         */
        public void setUri(String uri)
        {
            this.uri = uri;
        }

        public void setTraceId(String traceId)
        {
            this.traceId = traceId;
        }

        /**
         * Like the other getters, this returns the field as stored: null for a string or 0 for an
         * int that was never assigned.
         */
        public String getAccessId()
        {
            return accessId;
        }

        public String getChannelNo()
        {
            return channelNo;
        }

        public int getCurrentFragmentItem()
        {
            return currentFragmentItem;
        }

        public int getDetailStyle()
        {
            return detailStyle;
        }

        public String getDirectory()
        {
            return directory;
        }

        public String getDpRandomId()
        {
            return dpRandomId;
        }

        public String getEventKey()
        {
            return eventKey;
        }

        public String getEventValue()
        {
            return eventValue;
        }

        public String getExtraParam()
        {
            return extraParam;
        }

        public void setExtraParam(String extraParam)
        {
            this.extraParam = extraParam;
        }

        public String getGifIcon()
        {
            return gifIcon;
        }

        public String getIcon()
        {
            return icon;
        }

        public String getInitParam()
        {
            return initParam;
        }

        public String getMode()
        {
            return mode;
        }

        public String getName()
        {
            return name;
        }

        public String getNodatatext()
        {
            return nodatatext;
        }

        public String getOperation()
        {
            return operation;
        }

        public int getPinned()
        {
            return pinned;
        }

        public String getPkgName()
        {
            return pkgName;
        }

        public String getReferrerParam()
        {
            return referrerParam;
        }

        public String getResumeUUID()
        {
            return resumeUUID;
        }

        public String getTitle()
        {
            return title;
        }

        public String getTraceId()
        {
            return traceId;
        }

        public String getUri()
        {
            return uri;
        }

        public boolean isFromUpdate()
        {
            return isFromUpdate;
        }
    }
}
